/*
 * Runs YkfWebViewActivity under Robolectric, starting it through actionStart from a bare host
 * activity and then calling the WebView clients that the shadow records. open runs the host, takes
 * the intent that actionStart launched and builds the page from it. Every controller is kept, so
 * the After method can tear them all down. Titles are fed to the chrome client and followed by an
 * idle of the main looper before the bar is read. Permission and file-picker answers are gathered
 * in lists, so both the content and the number of calls are checked.
 */
package ykf.cc.agent.ui.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ykf.cc.agent.ui.R;

/**
 * J39, a web page: YkfWebViewActivity.actionStart in both forms, the page in YkfWebViewFragment's
 * YkfWebView, and a page's file input answered through the picker.
 */
@RunWith(RobolectricTestRunner.class)
public class YkfWebViewActivityTest {

    /**
     * The shadow only records this address as loaded.
     */
    private static final String URL = "https://help.example/faq";

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void closeScreens() {
        // Walks the list backwards so each page is destroyed before the host that started it.
        for (int i = controllers.size() - 1; i >= 0; i--) controllers.get(i).pause().stop().destroy();
    }

    @Test
    public void openPageWithTheShortForm() {
        YkfWebViewActivity page = open(host -> YkfWebViewActivity.actionStart(host, URL));
        WebView web = page.findViewById(R.id.hl_webView);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_web_title_layout).getVisibility());
        // the page's own title fills the bar; pull to reload is on, the page is not protected
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "常见问题");
        // The title is applied on the main looper, so the queue is drained before the bar is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("常见问题", ((TextView) page.findViewById(R.id.tv_web_title)).getText().toString());
        assertTrue(page.findViewById(R.id.srf_web_container).isEnabled());
        // A zero FLAG_SECURE bit means screenshots are allowed.
        assertEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        assertEquals(View.GONE, page.findViewById(R.id.web_water_mark).getVisibility());

        // a page link opens in the page; another scheme goes to the system
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://help.example/next");
        assertEquals("https://help.example/next", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // a page asking for the camera is granted it, the one answer the request takes
        List<String> answers = new ArrayList<>();
        // The request offers video capture only. Every grant or deny is recorded, so the assertion
        // proves there was exactly one answer: a grant of that resource.
        shadowOf(web).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse(URL);
            }

            @Override
            public String[] getResources() {
                return new String[]{RESOURCE_VIDEO_CAPTURE};
            }

            @Override
            public void grant(String[] resources) {
                answers.add("grant " + String.join(",", resources));
            }

            @Override
            public void deny() {
                answers.add("deny");
            }
        });
        assertEquals(List.of("grant " + PermissionRequest.RESOURCE_VIDEO_CAPTURE), answers);
    }

    @Test
    public void openPageWithTheFullFormInSafeMode() {
        // With this set of arguments the given title wins over the page's own, pull-to-reload is
        // off and safe mode is on.
        YkfWebViewActivity page = open(host -> YkfWebViewActivity.actionStart(host, URL, true, "帮助中心", false, true));
        WebView web = page.findViewById(R.id.hl_webView);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        // the given title stays over the page's own
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "常见问题");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("帮助中心", ((TextView) page.findViewById(R.id.tv_web_title)).getText().toString());
        assertFalse(page.findViewById(R.id.srf_web_container).isEnabled());
        // safe mode: no screenshots, a water mark, the long press (text selection) taken away
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.web_water_mark).getVisibility());
        // Safe mode puts a long-click listener on the WebView and turns haptic feedback off.
        assertTrue(web.hasOnLongClickListeners());
        assertFalse(web.isHapticFeedbackEnabled());

        // With this set of arguments the title bar is hidden.
        YkfWebViewActivity bare = open(host -> YkfWebViewActivity.actionStart(host, URL, false, null, true, false));
        assertEquals(View.GONE, bare.findViewById(R.id.rl_web_title_layout).getVisibility());
    }

    @Test
    public void pageFileInputIsAnsweredByThePicker() {
        YkfWebViewActivity page = open(host -> YkfWebViewActivity.actionStart(host, URL));
        WebView web = page.findViewById(R.id.hl_webView);
        List<Uri[]> answers = new ArrayList<>();
        // Each answer is added to the list, so its size counts answers and a null answer is kept
        // as an entry.
        ValueCallback<Uri[]> callback = answers::add;

        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, accepting("image/*")));
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[]{picture}, answers.get(0));

        // any file: the system's document picker; giving up answers nothing chosen
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, accepting(""));
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        shadowOf(page).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }

    // ------------------------------------------------------------------ helpers

    private interface Starter {
        /**
         * Receives the running host so actionStart can be called from it.
         */
        void start(Activity host);
    }

    /** Starts the page from a plain activity as the callers do and runs the screen it asks for. */
    private YkfWebViewActivity open(Starter starter) {
        // setup takes the host through create, start and resume.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        controllers.add(host);
        starter.start(host.get());
        // The intent that actionStart started is taken from the host's shadow to build the page.
        ActivityController<YkfWebViewActivity> page = Robolectric.buildActivity(YkfWebViewActivity.class,
                shadowOf(host.get()).getNextStartedActivity()).setup();
        controllers.add(page);
        shadowOf(Looper.getMainLooper()).idle();
        return page.get();
    }

    /**
     * File-chooser parameters in open mode with one accept type. There is no title, no filename
     * hint and no capture, and createIntent gives null, so nothing here supplies an intent.
     */
    private static WebChromeClient.FileChooserParams accepting(String type) {
        return new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{type};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        };
    }
}

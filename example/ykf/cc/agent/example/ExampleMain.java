/*
 * Drives the workbench end to end inside a Robolectric test. It starts a local server with
 * StandInServer, launches WorkbenchActivity with that server's address and sign-in extras, and
 * pumps the main looper until YkfAgent reports a sign-in. Then the server pushes one queued
 * visitor and one offline message. The test moves the pager through every page and prints the rows
 * it finds by walking each page's view tree, then renders the decor view into a PNG. The finally
 * block signs out and stops the server even when a step in between throws.
 */
package ykf.cc.agent.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.server.StandInServer;
import ykf.cc.agent.ui.databinding.KfFragmentConversationBinding;

/**
 * Runs the example under Robolectric: starts the stand-in server, has visitors queue and leave a
 * message, opens {@link WorkbenchActivity}, prints what each workbench list shows and saves a
 * screenshot to target/workbench.png. Run: mvn -B test -Dtest=ExampleMain -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleMain {

    @Test
    public void run() throws Exception {
        // The server must be running before the activity is built, because onCreate reads its
        // address from the intent and signs in straight away.
        StandInServer server = StandInServer.start(0);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkbenchActivity.class)
                    .putExtra(WorkbenchActivity.EXTRA_SERVER, server.address())
                    .putExtra(WorkbenchActivity.EXTRA_USERNAME, "8000_kf01")
                    .putExtra(WorkbenchActivity.EXTRA_PASSWORD, "123456");
            ActivityController<WorkbenchActivity> controller = Robolectric.buildActivity(WorkbenchActivity.class, intent).setup();
            WorkbenchActivity activity = controller.get();
            // Sign-in runs on an IO thread and posts its result to the main looper, so that looper
            // has to be pumped until the token is set. waitFor returns quietly after 200 rounds of
            // at least 50 ms each, so at least 10 seconds, and the test is not failed at that
            // point.
            waitFor(() -> YkfAgent.getInstance().isLogin());
            server.enterQueue("wg_presale", "visitor_example", "示例访客", "web");
            server.offlineMessage("wg_aftersale", "visitor_offline_example", "android", "你好，请回电");
            // Gives the poll thread time to fetch the pushed queue and offline events and post
            // them to the main thread, where the lists and tab counts pick them up.
            idle(1500);
            // The activity set the binding's root as its content view, so child 0 of the content
            // frame is that root. Binding it again gives this test the same pager and tab views.
            KfFragmentConversationBinding binding = KfFragmentConversationBinding.bind(
                    ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
            // Visits pages 2, 1, 0 without smooth scrolling. The idle after each switch lets the
            // pager lay out the page before it is read.
            for (int page = 2; page >= 0; page--) {
                binding.vpConversation.setCurrentItem(page, false);
                idle(800);
                System.out.println("== " + binding.tblConversation.getTabAt(page).getText());
                // FragmentStateAdapter tags each fragment "f" plus its item id, which equals the
                // position under the default getItemId. requireView works here because the
                // activity keeps all three pages alive through its offscreen limit.
                for (String row : rows(activity.getSupportFragmentManager().findFragmentByTag("f" + page).requireView())) System.out.println("  " + row);
            }
            View root = activity.getWindow().getDecorView();
            // The bitmap uses the decor view's laid-out size, which is known only after setup()
            // has run measure and layout.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            File out = new File("target/workbench.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
            // The activity goes through pause, stop and destroy before the finally block signs
            // out, so its observers are gone before the agent data is cleared.
            controller.pause().stop().destroy();
        } finally {
            // logout also advances the poll generation, so the poll thread ends once its current
            // request returns.
            YkfAgent.getInstance().logout();
            server.stop();
        }
    }

    /** The texts of each row of every visible list, one line a row. */
    private static List<String> rows(View view) {
        List<String> rows = new ArrayList<>();
        // A RecyclerView whose parent is a ViewPager2 is the pager's own internal list, so it is
        // skipped and the walk descends into the pages. A real list turns each child into one row
        // by joining its texts; for example, a child showing "A" and "B" becomes "A | B".
        if (view instanceof RecyclerView && view.isShown() && !(view.getParent() instanceof ViewPager2)) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                texts(list.getChildAt(i), texts);
                rows.add(String.join(" | ", texts));
            }
            // A list with children ends the descent at this point. An empty list falls through to
            // the generic walk, which adds nothing from it.
            if (list.getChildCount() > 0) return rows;
        }
        // Other groups are walked depth-first in child order. A shown, non-empty TextView outside
        // any list becomes a row of its own.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) rows.addAll(rows(group.getChildAt(i)));
        } else if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            rows.add(((TextView) view).getText().toString());
        }
        return rows;
    }

    /**
     * Collects the non-empty texts of shown views in depth-first order. A hidden view ends the
     * walk of its whole subtree.
     */
    private static void texts(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Checks the condition up to 200 times and pumps the looper between checks. It ends without an
     * error if the condition never becomes true.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) idle(50);
    }

    /**
     * Runs everything queued on the main looper, then sleeps 20 ms so background threads can post
     * more work, until the wall-clock time has passed. The do-while drains the looper at least
     * once, even for idle(0).
     */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }
}

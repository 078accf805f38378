package ykf.cc.agent.ui.im.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import ykf.cc.agent.StandInServerTest;
import ykf.cc.agent.example.WorkbenchActivity;
import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.bean.message.ChatItemMessage;
import ykf.cc.agent.lib.callback.IResultDataCallBack;
import ykf.cc.agent.ui.R;

/**
 * Helpers of the screen tests: opens screens as the program does, finds rows and views by their
 * text and reads what a visitor got from the stand-in server.
 */
public abstract class ChatScreens extends StandInServerTest {

    private final Deque<ActivityController<?>> started = new ArrayDeque<>();

    @After
    public void destroyScreens() {
        while (!started.isEmpty()) {
            ActivityController<?> c = started.pop();
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        idle(50);
    }

    /** Starts an activity from an intent the program built, and keeps it for tear-down. */
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.push(c);
        idle(50);
        return c.get();
    }

    /** Waits for the program to start an activity (of the given class) and starts it in turn. */
    protected <T extends Activity> T startNext(Class<T> cls) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(cls.getName()));
        return start(cls, intent);
    }

    /** Makes a started activity again, as a rotation does; answers the new one. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T rotate(T activity) {
        for (ActivityController<?> c : started) {
            if (c.get() == activity) {
                c.recreate();
                idle(100);
                return (T) c.get();
            }
        }
        throw new AssertionError("not started here: " + activity);
    }

    /** Waits for the program to start an activity and hands it to the open one, as a singleTop start does. */
    protected void deliverNext(Activity open) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(open.getClass().getName()));
        for (ActivityController<?> c : started) {
            if (c.get() == open) c.newIntent(intent);
        }
        idle(50);
    }

    /** Destroys a started activity (e.g. after it finished), so its ViewModels let go. */
    protected void close(Activity activity) {
        for (ActivityController<?> c : started) {
            if (c.get() == activity && !activity.isDestroyed()) c.pause().stop().destroy();
        }
    }

    /** The signed-in agent's in-progress chats, as the lib reports them. */
    protected List<ChatItemMessage> liveChats() {
        List<List<ChatItemMessage>> out = new ArrayList<>();
        YkfAgent.getInstance().getVisitorChatList(new IResultDataCallBack<ArrayList<ChatItemMessage>>() {
            @Override
            public void onSuccess(ArrayList<ChatItemMessage> result) {
                out.add(result);
            }

            @Override
            public void onError(String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        waitFor(() -> !out.isEmpty());
        return out.get(0);
    }

    /** Opens the chat screen of an in-progress chat from its row in the workbench's in-progress list. */
    protected KfChatActivity openChat(ChatItemMessage item) {
        clickRow(workbenchList(openWorkbench(), 1, R.id.rcv_waiting_process), item.nickName);
        KfChatActivity chat = startNext(KfChatActivity.class);
        idle(300);
        return chat;
    }

    /** What the visitor has been sent, oldest first ("type:content"). */
    protected List<String> visitorSees(String visitorName) {
        List<String> out = new ArrayList<>();
        for (JsonElement m : server.visitorMessages(visitorName)) {
            JsonObject o = m.getAsJsonObject();
            out.add(o.get("messageType").getAsString() + ":" + o.get("content").getAsString());
        }
        return out;
    }

    /** Starts the example host, which signs AGENT in, listens for pushes and shows the workbench. */
    protected WorkbenchActivity openWorkbench() {
        Intent host = new Intent(RuntimeEnvironment.getApplication(), WorkbenchActivity.class)
                .putExtra(WorkbenchActivity.EXTRA_SERVER, server.address())
                .putExtra(WorkbenchActivity.EXTRA_USERNAME, AGENT)
                .putExtra(WorkbenchActivity.EXTRA_PASSWORD, "123456");
        WorkbenchActivity workbench = start(WorkbenchActivity.class, host);
        ViewPager2 pages = workbench.findViewById(R.id.vp_conversation);
        waitFor(() -> YkfAgent.getInstance().isLogin() && pages.getAdapter() != null);
        return workbench;
    }

    /** Shows a workbench tab and answers its list. */
    protected static RecyclerView workbenchList(WorkbenchActivity workbench, int position, int listId) {
        ((ViewPager2) workbench.findViewById(R.id.vp_conversation)).setCurrentItem(position, false);
        waitFor(() -> workbench.findViewById(listId) != null);
        return workbench.findViewById(listId);
    }

    /** The texts of each shown row of a list, joined by " | ". */
    protected static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(text(list.getChildAt(i)));
        return rows;
    }

    /** The visible texts under a view, joined by " | ". */
    protected static String text(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return String.join(" | ", out);
    }

    private static void texts(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The first shown row of a list whose texts contain the text, or null. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Waits for the row showing the text and clicks it. */
    protected static void clickRow(RecyclerView list, String text) {
        waitFor(() -> row(list, text) != null);
        row(list, text).performClick();
        idle(50);
    }

    /** The row of the chat's message list whose view of that id shows exactly the text, or null. */
    protected static View row(Activity chat, int id, String text) {
        RecyclerView list = chat.findViewById(R.id.chat_recycle_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** The shown view under root with exactly this text, or null. */
    protected static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown view of that id in the screen's popup windows (the message menu). */
    protected static View window(Activity screen, int id) {
        ShadowWindowManagerImpl windows = Shadow.extract(screen.getWindowManager());
        for (View root : windows.getViews()) {
            View view = root.findViewById(id);
            if (view != null && view.isShown()) return view;
        }
        throw new AssertionError("no popup window shows " + screen.getResources().getResourceEntryName(id));
    }

    /** The button of the screen that bears this word (its content description), as a screen reader finds it. */
    protected static View button(Activity screen, String word) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue("no button " + word, found.size() == 1);
        return found.get(0);
    }

    /** The popup shown last (XPopup stand-in shows popups in a Dialog). */
    protected static Dialog popup() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a view and lets the main looper run. */
    protected static void click(View view) {
        assertTrue("not clickable: " + view, view.performClick());
        idle(50);
    }
}

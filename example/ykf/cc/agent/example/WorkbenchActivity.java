/*
 * Hosts the three workbench fragments as a standalone app. onCreate inflates the conversation
 * layout, initialises YkfAgent with the server address from the intent and starts a sign-in. The
 * pager has no adapter until sign-in succeeds. Only then does showWorkbench attach the pages, the
 * tabs and the observers, and ask ConversationSharedViewModel to start listening and load chats
 * and history. A failed sign-in only shows a toast.
 */
package ykf.cc.agent.example;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.callback.IResultCallback;
import ykf.cc.agent.lib.utils.ToastUtils;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.base.NetErrorActivity;
import ykf.cc.agent.ui.databinding.KfFragmentConversationBinding;
import ykf.cc.agent.ui.im.ConversationSharedViewModel;
import ykf.cc.agent.ui.im.access.WaitingAccessFragment;
import ykf.cc.agent.ui.im.his.HistoryConversationFragment;
import ykf.cc.agent.ui.im.process.WaitingProcessFragment;

/**
 * The shortest host app of the workbench: signs the agent in against the server given in the
 * intent, then holds the three workbench fragments in tabs and makes the calls they expect of
 * their host.
 */
public class WorkbenchActivity extends AppCompatActivity {

    /**
     * Intent extra keys read in onCreate; ExampleMain fills all three.
     */
    public static final String EXTRA_SERVER = "server";
    public static final String EXTRA_USERNAME = "username";
    public static final String EXTRA_PASSWORD = "password";

    /**
     * The array order gives the pager positions in createFragment and the tab indices in
     * setTabCount. Its length is the page count.
     */
    private static final String[] TITLES = {"待接入", "进行中", "历史会话"};

    private KfFragmentConversationBinding binding;
    private ConversationSharedViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the inflated views use its attributes.
        setTheme(R.style.KfAppTheme);
        super.onCreate(savedInstanceState);
        binding = KfFragmentConversationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The view model is scoped to this activity, so the observers below and the counts they
        // read come from one instance.
        viewModel = new ViewModelProvider(this).get(ConversationSharedViewModel.class);
        Intent intent = getIntent();
        // init has to come before login. Without an HttpClient, login answers an error without
        // sending anything.
        YkfAgent.getInstance().init(getApplicationContext(), intent.getStringExtra(EXTRA_SERVER));
        YkfAgent.getInstance().login(intent.getStringExtra(EXTRA_USERNAME), intent.getStringExtra(EXTRA_PASSWORD), new IResultCallback() {
            @Override
            public void onSuccess() {
                // YkfAgent posts this callback to the main thread, so the views can be touched
                // directly here.
                showWorkbench();
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showToast("登录失败: " + errorMsg);
            }
        });
    }

    private void showWorkbench() {
        // Building the adapter with the activity ties each page fragment to the activity's
        // fragment manager, which is where ExampleMain looks them up by tag.
        binding.vpConversation.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if (position == 0) return WaitingAccessFragment.newInstance();
                if (position == 1) return WaitingProcessFragment.newInstance();
                return HistoryConversationFragment.newInstance();
            }

            @Override
            public int getItemCount() {
                return TITLES.length;
            }
        });
        // All three pages stay live: the in-progress page is what counts the unread total for
        // the tab label, and it closes chats on ChatCloseEvent.
        binding.vpConversation.setOffscreenPageLimit(TITLES.length - 1);
        new TabLayoutMediator(binding.tblConversation, binding.vpConversation, (tab, position) -> tab.setText(TITLES[position])).attach();
        // Tab 0 counts queued visitors plus offline messages; one of each gives the title followed
        // by "(2)".
        viewModel.waitingAccessNumChange.observe(this, event -> setTabCount(0, viewModel.getQueueList().size() + viewModel.getOfflineVisitors().size()));
        viewModel.waitingProcessNumChange.observe(this, event -> setTabCount(1, viewModel.getVisitorSize()));
        viewModel.visitorChangeData.observe(this, event -> setTabCount(1, viewModel.getVisitorSize()));
        // The unread value is not passed in: setTabCount reads it again from the view model,
        // because the tab 1 label includes it.
        viewModel.unReadTotalCount.observe(this, count -> setTabCount(1, viewModel.getVisitorSize()));
        // Each network event is consumed once. Only an explicit false shows the tip; true or null
        // hides it.
        viewModel.netStatusChange.observe(this, event -> event.consume(available ->
                binding.llNetErrorTip.setVisibility(Boolean.FALSE.equals(available) ? View.VISIBLE : View.GONE)));
        binding.llNetErrorTip.setOnClickListener(v -> startActivity(new Intent(this, NetErrorActivity.class)));
        // The core listener is started before the two loads are requested.
        viewModel.initOnlineCoreListener();
        viewModel.getVisitorChatList();
        viewModel.getHistorySessionList();
    }

    /** Tab label with its count; the in-progress tab also shows the unread total. */
    private void setTabCount(int position, int count) {
        // getTabAt answers null for a position with no tab, and then the label is left unchanged.
        TabLayout.Tab tab = binding.tblConversation.getTabAt(position);
        if (tab == null) return;
        String text = TITLES[position] + "(" + count + ")";
        Integer unread = viewModel.unReadTotalCount.getValue();
        // For example, with 3 visitors and 5 unread, tab 1 shows its title, "(3)", and then the
        // unread marker followed by 5. Tab 0 never gets the unread part.
        if (position == 1 && unread != null && unread > 0) text += " 未读" + unread;
        tab.setText(text);
    }
}

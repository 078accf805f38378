/*
 * Shows a four-column grid of extra chat actions and sends the files or text that other screens
 * return to it. Clicking a cell runs that action's own click callback. Photo-picker paths and
 * file-picker Uris are each turned into a local path and passed one by one to updateFileAndSend,
 * which hands them to the activity-scoped ChatViewModel for upload and sending. Common-words text
 * goes to one of two LiveData fields on the same ViewModel, depending on whether the caller asked
 * to edit it first.
 */
package ykf.cc.agent.ui.im.chat.more;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ykf.cc.agent.lib.log.Log;
import ykf.cc.agent.lib.room.entity.FileExtInfo;
import ykf.cc.agent.lib.utils.Event;
import ykf.cc.agent.lib.utils.FileUtils;
import ykf.cc.agent.lib.utils.ToastUtils;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.databinding.KfChatInputmoreFragmentBinding;
import ykf.cc.agent.ui.im.chat.ChatConstant;
import ykf.cc.agent.ui.im.chat.ChatViewModel;
import ykf.cc.agent.ui.im.chat.InputMoreActionUnit;

/**
 * Grid of extra chat input actions. It also receives the results of the photo picker, the file
 * picker and request code COMMON_WORDS, which returns text.
 */
public class InputMoreFragment extends Fragment {

    public static final int REQUEST_CODE_FILE = 1011;
    public static final int REQUEST_CODE_PHOTO = 1012;
    /**
     * Set in onCreateView, so init and anything else touching the views must run after that.
     */
    private KfChatInputmoreFragmentBinding binding;
    private ChatViewModel chatViewModel;
    private ActionsGridViewAdapter adapter;

    public static InputMoreFragment newInstance() {
        return new InputMoreFragment();
    }

    /**
     * Holds the actions until the view exists; the grid click handler indexes this field, so it
     * must stay in step with the adapter's list.
     */
    private List<InputMoreActionUnit> mInputMoreList = new ArrayList<>();

    /**
     * May be called before or after the view is created: before, only the field is stored and
     * onViewCreated hands it to init; after, the live adapter is refreshed as well.
     */
    public void setActions(List<InputMoreActionUnit> actions) {
        this.mInputMoreList = actions;
        if (adapter != null) {
            adapter.setInputMoreList(actions);
            adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Scoped to the activity, so this fragment shares the ViewModel instance that the chat
        // activity and its other fragments get from the same provider.
        chatViewModel = new ViewModelProvider(requireActivity()).get(ChatViewModel.class);
        binding = KfChatInputmoreFragmentBinding.inflate(inflater,container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(mInputMoreList);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The list passed here feeds the adapter, but clicks read mInputMoreList by position, so
     * callers pass that same field as onViewCreated does.
     */
    public void init(List<InputMoreActionUnit> inputMoreAction) {
        adapter = new ActionsGridViewAdapter(binding.getRoot().getContext(), inputMoreAction);
        binding.gridView.setAdapter(adapter);
        binding.gridView.setNumColumns(4);
        binding.gridView.setSelector(R.color.color_transparent);
        binding.gridView.setHorizontalSpacing(10);
        binding.gridView.setVerticalSpacing(60);
        binding.gridView.setGravity(Gravity.CENTER);
        binding.gridView.setOnItemClickListener((adapterView, view, position, id) -> mInputMoreList.get(position).getOnClickListener().onClick());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo results go through Matisse; the session check comes first, so nothing from a
        // closed session is uploaded, and the user gets a toast instead.
        if (requestCode == REQUEST_CODE_PHOTO && resultCode == RESULT_OK) {
            if (!chatViewModel.canInput()) {
                ToastUtils.showToast("会话已关闭！", 0.5f);
                return;
            }
            if (data != null) {
                List<String> paths = Matisse.obtainPathResult(data);
                // Each selected image is sent separately; null paths and paths whose file is
                // missing are skipped without any message.
                for (String path : paths) {
                    if (path != null) {
                        File file = new File(path);
                        if (file.exists()) {
                            Log.e("Matisse", "mSelected: " + path);
                            updateFileAndSend(path);
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_FILE && resultCode == RESULT_OK) {
            if (!chatViewModel.canInput()) {
                ToastUtils.showToast("会话已关闭！", 0.5f);
                return;
            }
            if (data != null) {
                Uri uri = data.getData();
                // The path may come back empty for Uris the helper cannot resolve;
                // updateFileAndSend then shows its own toast instead of uploading.
                String path = FileUtils.getPathFromUri(requireActivity(), uri);
                updateFileAndSend(path);
            }
        } else if (requestCode == ChatConstant.COMMON_WORDS && data != null){
            String text = data.getStringExtra("result_text");
            boolean needEdit = data.getBooleanExtra("need_edit", false);
            if (TextUtils.isEmpty(text)) {return;}

            // Text for editing is passed on even when the session is closed; only direct sending
            // is gated by canInput.
            if (needEdit) {
                chatViewModel.editTextMsg.setValue(new Event<>(text));
            } else {
                if (!chatViewModel.canInput()) {
                    ToastUtils.showToast("会话已关闭！", 0.5f);
                } else {
                    chatViewModel.noEditTextMsg.setValue(new Event<>(text));
                }
            }
        }
    }

    /**
     * Common exit for both pickers: an empty or null path stops here with a toast, and otherwise a
     * FileExtInfo holding only the local path is given to the ViewModel, with null as its second
     * argument.
     */
    private void updateFileAndSend(String path) {
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showToast("文件不存在...");
            return;
        }
        FileExtInfo fileExtInfo = new FileExtInfo();
        fileExtInfo.localPath = path;
        chatViewModel.uploadAndSendFile(fileExtInfo, null);
    }
}

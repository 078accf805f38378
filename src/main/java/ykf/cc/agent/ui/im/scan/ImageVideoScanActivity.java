/*
 * Shows messages passed in the launching Intent in a full-screen, horizontally paged RecyclerView.
 * onCreate removes the title and status bar and inflates the view binding. initView then wires a
 * ViewPagerLayoutManager, an ImageVideoScanAdapter and an ImageVideoScanPresenter that holds both
 * plus the RecyclerView. initData reads the message list and starting message from the Intent and
 * hands them to the presenter. Tapping an item finishes the activity.
 */
package ykf.cc.agent.ui.im.scan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.OrientationHelper;

import java.util.ArrayList;

import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.log.Log;
import ykf.cc.agent.ui.databinding.KfActivityImageVideoScanBinding;

public class ImageVideoScanActivity extends AppCompatActivity {
    private static final String TAG = "ImageVideoScanActivity";

    /**
     * Created in initView and shared with the adapter, so it exists before initData calls it.
     */
    private ImageVideoScanPresenter mImageVideoScanPresenter;

    private KfActivityImageVideoScanBinding binding;
    private ImSocketMessage mCurrentMessageBean;
    private ArrayList<ImSocketMessage> mDataSource;

    private ViewPagerLayoutManager mLayoutManager;
    private ImageVideoScanAdapter mAdapter;

    @SuppressLint("AppCompatMethod")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏显示去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏显示去除通知栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Runs after requestWindowFeature, because Android rejects feature requests once content
        // has been set.
        binding = KfActivityImageVideoScanBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        // Order matters: initData calls the presenter that initView creates.
        initView();
        initData();
    }

    private void initView() {
        // 设置布局管理器
        mLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.HORIZONTAL);
        // 设置Adapter
        mAdapter = new ImageVideoScanAdapter(this);
        binding.recyclerView.setLayoutManager(mLayoutManager);
        binding.recyclerView.setAdapter(mAdapter);

        mImageVideoScanPresenter = new ImageVideoScanPresenter();
        mImageVideoScanPresenter.setAdapter(mAdapter);
        mImageVideoScanPresenter.setRecyclerView(binding.recyclerView);
        mImageVideoScanPresenter.setViewPagerLayoutManager(mLayoutManager);
        mAdapter.setOnItemClickListener(this::finish);

        mAdapter.setImageVideoScanPresenter(mImageVideoScanPresenter);
    }

    private void initData() {
        if (getIntent() == null) return;
        // Unchecked cast; if the extra is absent the list is null and goes to the presenter as is.
        mDataSource = (ArrayList<ImSocketMessage>) getIntent().getSerializableExtra("open_message_scan_source");
        mCurrentMessageBean = (ImSocketMessage) getIntent().getSerializableExtra("open_message_scan");

        // Without a starting message the presenter is never initialized and only an error is
        // logged.
        if (mCurrentMessageBean == null) {
            Log.e(TAG, "mCurrentMessageBean is null");
            return;
        }

        mImageVideoScanPresenter.init(mCurrentMessageBean, mDataSource);
    }
}

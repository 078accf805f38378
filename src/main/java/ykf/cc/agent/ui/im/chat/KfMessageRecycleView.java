/*
 * A vertical chat message list that forwards item events from its KfChatMessageAdapter to a host
 * listener and shows a per-message long-press pop menu of copy, revoke and knowledge-search
 * actions. It also keeps scroll calls within the adapter's item count and reports taps on the
 * list's own area. The adapter must be set through setAdapter before setOnItemClickListener,
 * because the forwarder is installed on mAdapter. Each showItemPopMenu call first rebuilds
 * mPopActions from the message in initPopActions and then replaces any open ChatPopMenu.
 * Scrolling, scrollToEnd and taps on the menu's empty space hide the menu or clear the adapter's
 * text selection.
 */
package ykf.cc.agent.ui.im.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.YkfAgentData;
import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.utils.DateUtils;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.im.message.KfChatMessageAdapter;
import ykf.cc.agent.ui.widget.ChatPopMenu;

public class KfMessageRecycleView extends RecyclerView {
    /**
     * Used with scrollToPositionWithOffset so the last item is placed as far up as the layout
     * allows; the layout manager then settles the list at its end, showing the bottom of a last
     * item that is taller than the list.
     */
    private static final int SCROLL_TO_END_OFFSET = -999999;
    protected List<ChatPopMenu.ChatPopMenuAction> mPopActions = new ArrayList<>();
    protected OnPopActionClickListener mOnPopActionClickListener;
    private ChatPopMenu mChatPopMenu;
    private OnEmptySpaceClickListener onEmptySpaceClickListener;
    protected KfChatMessageAdapter mAdapter;
    /**
     * -1 means no selection; it is only stored and read here, through setSelectedPosition and
     * getSelectedPosition.
     */
    private int mSelectedPosition = -1;
    protected OnItemClickListener mOnItemClickListener;
    /**
     * Set through enableKnowledge(); when true, copyable messages also get a search action in
     * initPopActions.
     */
    private boolean enableKnowledge;

    public KfMessageRecycleView(@NonNull Context context) {
        super(context);
        init();
    }

    public KfMessageRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KfMessageRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLayoutFrozen(false);
        // Only two off-screen item views are kept for reuse.
        setItemViewCacheSize(2);
        setHasFixedSize(true);
        setFocusableInTouchMode(false);
        setFocusable(true);
        setClickable(true);
        // The cast assumes the default item animator is a SimpleItemAnimator. Turning off change
        // animations lets a rebound message update in place instead of cross-fading.
        SimpleItemAnimator animator = (SimpleItemAnimator) getItemAnimator();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        setLayoutManager(linearLayoutManager);
        if (animator != null) {
            animator.setSupportsChangeAnimations(false);
        }
        //处理消息列表空白区域点击
        setClickEmptySpaceEvent();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        // Any adapter that is not a KfChatMessageAdapter fails here with a ClassCastException;
        // null is stored as null.
        mAdapter = (KfChatMessageAdapter) adapter;
    }

    /**
     * Stores the host listener and reinstalls the forwarder, so mAdapter must already be set.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
        setAdapterListener();
    }

    /**
     * Replaces the adapter's listener with a wrapper that reads mOnItemClickListener at each
     * event, so a null host listener silently drops the events.
     */
    public void setAdapterListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, ImSocketMessage messageInfo) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onMessageLongClick(view, position, messageInfo);
                }
            }

            @Override
            public void onSendFailBtnClick(View view, int position, ImSocketMessage messageInfo) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onSendFailBtnClick(view, position, messageInfo);
                }
            }

            @Override
            public void onTextSelected(View view, int position, ImSocketMessage messageInfo) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onTextSelected(view, position, messageInfo);
                }
            }

            @Override
            public void onClickUrl(String url) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClickUrl(url);
                }
            }
        });
    }

    /**
     * 滚动到消息的最后一条
     */
    public void scrollToEnd() {
        // With no adapter, the method returns before the pop menu is hidden.
        if (getAdapter() == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        final int itemCount = getAdapter().getItemCount();
        // An empty list is not scrolled. With 10 items it scrolls to position 9 at
        // SCROLL_TO_END_OFFSET.
        if (layoutManager instanceof LinearLayoutManager && itemCount > 0) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(itemCount - 1, SCROLL_TO_END_OFFSET);
        }
        if (mChatPopMenu != null) {
            mChatPopMenu.hide();
        }
    }

    private void setClickEmptySpaceEvent() {
        // Single taps become empty-space clicks, and only while a listener is set.
        GestureDetector.OnGestureListener mListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onEmptySpaceClickListener != null) {
                    onEmptySpaceClickListener.onClick();
                    return true;
                }
                return false;
            }
        };
        final GestureDetector mGestureDetector = new GestureDetector(getContext(), mListener);
        // The listener only sees touches that reach the list itself and are not taken by a child
        // view, so taps on message rows do not count as empty space.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //将触摸事件交由GestureDetector处理
                if (v instanceof RecyclerView) {
                    mGestureDetector.onTouchEvent(event);
                }
                // Returning false lets the list keep handling the touch for scrolling, so the
                // detector only observes the events.
                return false;
            }
        });
    }

    public void setEmptySpaceClickListener(OnEmptySpaceClickListener emptySpaceClickListener) {
        this.onEmptySpaceClickListener = emptySpaceClickListener;
    }

    public interface OnEmptySpaceClickListener {
        void onClick();
    }

    public void setPopActionClickListener(OnPopActionClickListener listener) {
        this.mOnPopActionClickListener = listener;
    }

    public interface OnPopActionClickListener {
        void onCopyClick(ImSocketMessage messageInfo);

        void onWithDrawMessageClick(ImSocketMessage messageInfo);

        void onSearch(@NonNull String selectText);
    }

    public void enableKnowledge(boolean enableKnowledge) {
        this.enableKnowledge = enableKnowledge;
    }

    @Override
    public void scrollToPosition(int position) {
        // Positions at or past the item count, or calls made with no adapter, are ignored instead
        // of being passed to the layout manager.
        if (getAdapter() != null && position < getAdapter().getItemCount()) {
            super.scrollToPosition(position);
        }
    }

    @Override
    public void smoothScrollToPosition(int position) {
        if (getAdapter() != null && position < getAdapter().getItemCount()) {
            super.smoothScrollToPosition(position);
        }
    }

    public void setSelectedPosition(int position) {
        this.mSelectedPosition = position;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * 长按显示单个消息的 Pop Menu
     */
    public void showItemPopMenu(final int index, final ImSocketMessage messageInfo, View itemView) {
        // A null message or a message type with no actions leaves mPopActions empty; then no menu
        // is shown and any open one is left as it is.
        initPopActions(index, messageInfo);
        if (mPopActions.isEmpty()) {
            return;
        }
        // Only one menu is open at a time; the previous one is hidden before it is replaced.
        if (mChatPopMenu != null) {
            mChatPopMenu.hide();
            mChatPopMenu = null;
        }
        mChatPopMenu = new ChatPopMenu(getContext());
        mChatPopMenu.setChatPopMenuActionList(mPopActions);
        int[] location = new int[2];
        // The list's top on screen, location[1], is handed to the menu along with the pressed item
        // view.
        this.getLocationOnScreen(location);
        mChatPopMenu.setEmptySpaceClickListener(() -> {
            if (mAdapter != null) {
                mAdapter.resetSelectableText();
            }
        });
        mChatPopMenu.show(itemView, location[1]);
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Any change of scroll state, such as the start of a drag, clears the adapter's text
        // selection.
        super.onScrollStateChanged(state);
        if (mAdapter != null) {
            mAdapter.resetSelectableText();
        }
    }

    /**
     * pop menu 列表
     */
    private void initPopActions(int index, final ImSocketMessage msg) {
        // Clearing here keeps a previous message's actions from showing for a null message.
        if (msg == null) {
            mPopActions.clear();
            return;
        }
        ChatPopMenu.ChatPopMenuAction revokeAction = null;
        ChatPopMenu.ChatPopMenuAction copyAction = null;
        ChatPopMenu.ChatPopMenuAction searchAction = null;
        // Copy is offered for text and robot messages, for three notification types, and for any
        // message sent by systemNotifyUser. Search is only added on top of copy, and only when
        // enableKnowledge is on.
        if (("text".equals(msg.messageType)) || ("robot".equals(msg.messageType))
                || "systemNotifyUser".equals(msg.fromUser)
                || "notification_session_agent_remind".equals(msg.messageType)
                || "notification_session_visitor_remind".equals(msg.messageType)
                || "notification_session".equals(msg.messageType)) {
            copyAction = new ChatPopMenu.ChatPopMenuAction();
            copyAction.setActionName(getContext().getString(R.string.kf_copy_action));
            copyAction.setActionIcon(R.drawable.kf_icon_copy_action);
            copyAction.setActionClickListener(() -> {
                if (mOnPopActionClickListener != null) {
                    mOnPopActionClickListener.onCopyClick(msg);
                }
            });
            if (enableKnowledge) {
                searchAction = new ChatPopMenu.ChatPopMenuAction();
                searchAction.setActionName(getContext().getString(R.string.kf_knowledge_search_action));
                searchAction.setActionIcon(R.drawable.kf_icon_search_action);
                searchAction.setActionClickListener(() -> {
                    if (mOnPopActionClickListener != null) {
                        mOnPopActionClickListener.onSearch(msg.selectText);
                    }
                });
            }
        }
        //是否可以撤回
        boolean fromAppClient = "web".equalsIgnoreCase(msg.fromClient)
                || "ios".equalsIgnoreCase(msg.fromClient)
                || "android".equalsIgnoreCase(msg.fromClient);
        if (fromAppClient && YkfAgentData.getInstance().canWithDraw() && isSelfMessage(msg)) {
            //超过撤回时限就不显示“撤消”菜单项了
            long withDrawTime = YkfAgentData.getInstance().getWithDrawTime();
            long time = DateUtils.getDateByString("yyyy-MM-dd'T'HH:mm:ss", msg.createTimestamp).getTime();
            long timeInterval = System.currentTimeMillis() - time;
            // The withdrawal time is in minutes, so it is scaled to milliseconds. For example, a
            // limit of 2 gives 120000 ms, and a message created 90 s ago (90000 ms) still gets
            // revoke.
            if (timeInterval <= withDrawTime * 1000 * 60) {
                revokeAction = new ChatPopMenu.ChatPopMenuAction();
                revokeAction.setActionName(getContext().getString(R.string.kf_revoke_action));
                revokeAction.setActionIcon(R.drawable.kf_icon_revoke_action);
                revokeAction.setActionClickListener(() -> {
                    if (mOnPopActionClickListener != null) {
                        mOnPopActionClickListener.onWithDrawMessageClick(msg);
                    }
                });
            }
        }
        // The menu order is fixed as copy, revoke, search, whatever the order in which the actions
        // were built.
        mPopActions.clear();
        if (copyAction != null) {
            mPopActions.add(copyAction);
        }
        if (revokeAction != null) {
            mPopActions.add(revokeAction);
        }
        if (searchAction != null) {
            mPopActions.add(searchAction);
        }
    }

    /**
     * 是否是自己发出的消息
     */
    private boolean isSelfMessage(@NonNull ImSocketMessage imSocketMessage) {
        // A message without an id is never treated as the agent's own.
        if (imSocketMessage.id == null) {
            return false;
        }
        // The sender must match the logged-in agent's username, and only video, text, image,
        // voice, file and card messages count, so robot messages are never revocable.
        if (YkfAgent.getInstance().getUsername().equals(imSocketMessage.fromUser)
                && (("video".equals(imSocketMessage.messageType))
                || ("text".equals(imSocketMessage.messageType))
                || ("image".equals(imSocketMessage.messageType))
                || ("voice".equals(imSocketMessage.messageType))
                || ("file".equals(imSocketMessage.messageType))
                || ("card".equals(imSocketMessage.messageType)))) {
            return true;
        }
        return false;
    }
}

/*
 * Turns the chat's ImSocketMessage list into RecyclerView rows. getItemViewType picks a view type
 * from messageType and from whether fromUser equals the logged-in agent's username, and
 * onCreateViewHolder inflates the matching left, right, centre, robot or fallback layout. Every
 * change to the rows also gives BaseUserMsgViewHolder.setDataSource a fresh copy, so the holders
 * read the same messages the adapter shows. At bind time, user-message holders get the click
 * listener and the message, system holders get only the message, and other holders get nothing.
 * resetSelectableText walks the attached children to clear text selections.
 */
package ykf.cc.agent.ui.im.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.ui.databinding.KfItemCenterSystemMsgBinding;
import ykf.cc.agent.ui.databinding.KfItemLeftCardMsgBinding;
import ykf.cc.agent.ui.databinding.KfItemLeftFileMsgBinding;
import ykf.cc.agent.ui.databinding.KfItemLeftImageMsgBinding;
import ykf.cc.agent.ui.databinding.KfItemLeftRichMsgBinding;
import ykf.cc.agent.ui.databinding.KfItemLeftTextMsgBinding;
import ykf.cc.agent.ui.databinding.KfItemLeftVideoMsgBinding;
import ykf.cc.agent.ui.databinding.KfItemLeftVoiceMsgBinding;
import ykf.cc.agent.ui.databinding.KfItemMsgRobotLeftBinding;
import ykf.cc.agent.ui.databinding.KfItemRightCardMsgBinding;
import ykf.cc.agent.ui.databinding.KfItemRightFileMsgBinding;
import ykf.cc.agent.ui.databinding.KfItemRightImageMsgBinding;
import ykf.cc.agent.ui.databinding.KfItemRightRichMsgBinding;
import ykf.cc.agent.ui.databinding.KfItemRightTextMsgBinding;
import ykf.cc.agent.ui.databinding.KfItemRightVideoMsgBinding;
import ykf.cc.agent.ui.databinding.KfItemRightVoiceMsgBinding;
import ykf.cc.agent.ui.databinding.KfMsgContentUnknowBinding;
import ykf.cc.agent.ui.im.chat.KfMessageRecycleView;
import ykf.cc.agent.ui.im.chat.OnItemClickListener;
import ykf.cc.agent.ui.im.message.viewholder.BaseUserMsgViewHolder;
import ykf.cc.agent.ui.im.message.viewholder.CenterSystemMsgViewHolder;
import ykf.cc.agent.ui.im.message.viewholder.LeftCardMsgViewHolder;
import ykf.cc.agent.ui.im.message.viewholder.LeftFileMsgViewHolder;
import ykf.cc.agent.ui.im.message.viewholder.LeftImageMsgViewHolder;
import ykf.cc.agent.ui.im.message.viewholder.LeftRichMsgViewHolder;
import ykf.cc.agent.ui.im.message.viewholder.LeftTextMsgViewHolder;
import ykf.cc.agent.ui.im.message.viewholder.LeftVideoMsgViewHolder;
import ykf.cc.agent.ui.im.message.viewholder.LeftVoiceMsgViewHolder;
import ykf.cc.agent.ui.im.message.viewholder.RightCardMsgViewHolder;
import ykf.cc.agent.ui.im.message.viewholder.RightFileMsgViewHolder;
import ykf.cc.agent.ui.im.message.viewholder.RightImageMsgViewHolder;
import ykf.cc.agent.ui.im.message.viewholder.RightRichMsgViewHolder;
import ykf.cc.agent.ui.im.message.viewholder.RightTextMsgViewHolder;
import ykf.cc.agent.ui.im.message.viewholder.RightVideoMsgViewHolder;
import ykf.cc.agent.ui.im.message.viewholder.RightVoiceMsgViewHolder;
import ykf.cc.agent.ui.im.message.viewholder.RobotMsgViewHolder;
import ykf.cc.agent.ui.im.message.viewholder.TextMsgViewHolder;
import ykf.cc.agent.ui.im.message.viewholder.UnKnownMsgViewHolder;

/**
 * 聊天消息列表的 Adapter
 * <p>
 * Maps each message to an AdapterMsgType view type and its holder. The adapter keeps its own copy
 * of the messages: the list only changes in setData and addLoadMoreMessage, which the caller
 * follows with the matching notify call, so the rows always agree with what was notified. The
 * ChatViewModel inserts a loaded page into its own Vector too; the copy is why
 * addLoadMoreMessage must insert it here as well, and why each message is shown once.
 */
public class KfChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Gives the current work group name, or null.
     */
    public interface WorkGroupProvider {
        /**
         * May return null, and the adapter's getWorkGroup passes that on unchanged.
         */
        @Nullable
        String getWorkGroup();
    }

    /**
     * Position i in this list is adapter position i; it is written only by setData and
     * addLoadMoreMessage.
     */
    private final List<ImSocketMessage> mData = new ArrayList<>();
    /**
     * Used only to find attached holders in resetSelectableText; if it is null, that method does
     * nothing.
     */
    private final KfMessageRecycleView recyclerView;
    /**
     * May be null, in which case getWorkGroup returns null.
     */
    private final WorkGroupProvider workGroupProvider;
    /**
     * Handed to each user-message holder when it is bound, so a listener set later reaches only
     * the rows bound after that.
     */
    private OnItemClickListener onItemClickListener;

    public KfChatMessageAdapter(KfMessageRecycleView recyclerView, WorkGroupProvider workGroupProvider) {
        this.recyclerView = recyclerView;
        this.workGroupProvider = workGroupProvider;
    }

    /**
     * The work group of the chat, used for the robot avatar.
     */
    @Nullable
    public String getWorkGroup() {
        return workGroupProvider == null ? null : workGroupProvider.getWorkGroup();
    }

    /**
     * Replaces the rows with a copy of messages (oldest first). The caller notifies.
     */
    public void setData(@NonNull List<ImSocketMessage> messages) {
        mData.clear();
        // Vector.toArray is synchronized, so the copy is taken in one piece.
        mData.addAll(messages);
        // The holders get their own ArrayList, so later changes to mData do not show through until
        // setDataSource is called again.
        BaseUserMsgViewHolder.setDataSource(new ArrayList<>(mData));
    }

    /**
     * Puts an older page (oldest first) in front of the rows. The caller notifies positions
     * 0..size-1 as inserted.
     */
    public void addLoadMoreMessage(@NonNull ArrayList<ImSocketMessage> messages) {
        // Inserting at index 0 keeps the page's order: rows [m5, m6] plus page [m3, m4] give [m3,
        // m4, m5, m6], and the new rows are positions 0 and 1.
        mData.addAll(0, messages);
        // The holders' copy is replaced as well; otherwise it would lack the new page.
        BaseUserMsgViewHolder.setDataSource(new ArrayList<>(mData));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Clears the text selection of every text and robot row on screen.
     */
    public void resetSelectableText() {
        if (recyclerView == null) {
            return;
        }
        // Only the children currently attached are visited; detached or cached holders are not
        // touched.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            // Holders of any other type are skipped.
            if (holder instanceof TextMsgViewHolder) {
                ((TextMsgViewHolder) holder).resetSelectableText();
            } else if (holder instanceof RobotMsgViewHolder) {
                ((RobotMsgViewHolder) holder).resetSelectableText();
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // position must lie in 0..getItemCount()-1, because List.get throws otherwise.
        ImSocketMessage msg = mData.get(position);
        String type = msg.messageType;
        if (type == null) {
            // A null type goes straight to the unknown layout, so the later string checks never
            // see null.
            return AdapterMsgType.MSG_UN_KNOW;
        }
        // 撤回通知的 fromUser 是原发送人, 但总是居中显示
        if ("notification_withdraw".equals(type)) {
            // Returned this early so that a withdraw notice whose fromUser is systemNotifyUser
            // cannot fall into the text rule below and lose its centred layout.
            return AdapterMsgType.MSG_SYSTEM_CENTER;
        }
        // Computed once for every case: a text message whose fromUser equals the logged-in
        // username gives MSG_TEXT_SELF, and any other sender gives MSG_TEXT.
        boolean self = isSelfMessage(msg);
        switch (type) {
            case "text":
            // These notification types become text bubbles here, ahead of the notification_ prefix
            // rule below that would otherwise centre them.
            case "notification_session":
            case "notification_session_agent_remind":
            case "notification_session_visitor_remind":
                return self ? AdapterMsgType.MSG_TEXT_SELF : AdapterMsgType.MSG_TEXT;
            case "image":
                return self ? AdapterMsgType.MSG_IMAGE_SELF : AdapterMsgType.MSG_IMAGE;
            case "voice":
                return self ? AdapterMsgType.MSG_VOICE_SELF : AdapterMsgType.MSG_VOICE;
            case "video":
                return self ? AdapterMsgType.MSG_VIDEO_SELF : AdapterMsgType.MSG_VIDEO;
            case "file":
                return self ? AdapterMsgType.MSG_FILE_SELF : AdapterMsgType.MSG_FILE;
            case "card":
            // Goods and order messages share the card layouts.
            case "goods":
            case "order":
                return self ? AdapterMsgType.MSG_CARD_SELF : AdapterMsgType.MSG_CARD;
            case "robot":
                // Robot messages ignore the sender and always use the single left-side robot
                // layout.
                return AdapterMsgType.MSG_ROBOT;
            case "rich":
                return self ? AdapterMsgType.MSG_RICH_SELF : AdapterMsgType.MSG_RICH;
            default:
                // Any type not listed falls through to the sender check and the prefix check
                // below.
                break;
        }
        // 系统通知用户发出的消息按文本气泡显示 (可复制)
        if ("systemNotifyUser".equals(msg.fromUser)) {
            // Reached only for types outside the switch, and always on the left, even if the
            // logged-in username were the same.
            return AdapterMsgType.MSG_TEXT;
        }
        if (type.startsWith("notification_")) {
            // Any other notification_ type not caught above is centred.
            return AdapterMsgType.MSG_SYSTEM_CENTER;
        }
        // For example, a non-notification type missing from the switch, sent by a user other than
        // systemNotifyUser, lands here.
        return AdapterMsgType.MSG_UN_KNOW;
    }

    /**
     * 是否是自己 (当前登录坐席) 发出的消息
     */
    private boolean isSelfMessage(@NonNull ImSocketMessage msg) {
        // A null username makes no message count as self, so every sender-dependent bubble goes to
        // the left.
        String username = YkfAgent.getInstance().getUsername();
        // Calling equals on username means a null fromUser simply gives false.
        return username != null && username.equals(msg.fromUser);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each view type that getItemViewType returns has a case here, so the AdapterMsgType
        // constants must be distinct for the switch to compile.
        switch (viewType) {
            case AdapterMsgType.MSG_TEXT:
                return new LeftTextMsgViewHolder(KfItemLeftTextMsgBinding.inflate(inflater, parent, false));
            case AdapterMsgType.MSG_TEXT_SELF:
                return new RightTextMsgViewHolder(KfItemRightTextMsgBinding.inflate(inflater, parent, false));
            case AdapterMsgType.MSG_IMAGE:
                return new LeftImageMsgViewHolder(KfItemLeftImageMsgBinding.inflate(inflater, parent, false));
            case AdapterMsgType.MSG_IMAGE_SELF:
                return new RightImageMsgViewHolder(KfItemRightImageMsgBinding.inflate(inflater, parent, false));
            case AdapterMsgType.MSG_VOICE:
                return new LeftVoiceMsgViewHolder(KfItemLeftVoiceMsgBinding.inflate(inflater, parent, false));
            case AdapterMsgType.MSG_VOICE_SELF:
                return new RightVoiceMsgViewHolder(KfItemRightVoiceMsgBinding.inflate(inflater, parent, false));
            case AdapterMsgType.MSG_VIDEO:
                return new LeftVideoMsgViewHolder(KfItemLeftVideoMsgBinding.inflate(inflater, parent, false));
            case AdapterMsgType.MSG_VIDEO_SELF:
                return new RightVideoMsgViewHolder(KfItemRightVideoMsgBinding.inflate(inflater, parent, false));
            case AdapterMsgType.MSG_FILE:
                return new LeftFileMsgViewHolder(KfItemLeftFileMsgBinding.inflate(inflater, parent, false));
            case AdapterMsgType.MSG_FILE_SELF:
                return new RightFileMsgViewHolder(KfItemRightFileMsgBinding.inflate(inflater, parent, false));
            case AdapterMsgType.MSG_SYSTEM_CENTER:
                return new CenterSystemMsgViewHolder(KfItemCenterSystemMsgBinding.inflate(inflater, parent, false));
            case AdapterMsgType.MSG_CARD:
                return new LeftCardMsgViewHolder(KfItemLeftCardMsgBinding.inflate(inflater, parent, false));
            case AdapterMsgType.MSG_CARD_SELF:
                return new RightCardMsgViewHolder(KfItemRightCardMsgBinding.inflate(inflater, parent, false));
            case AdapterMsgType.MSG_ROBOT:
                return new RobotMsgViewHolder(KfItemMsgRobotLeftBinding.inflate(inflater, parent, false));
            case AdapterMsgType.MSG_RICH:
                return new LeftRichMsgViewHolder(KfItemLeftRichMsgBinding.inflate(inflater, parent, false));
            case AdapterMsgType.MSG_RICH_SELF:
                return new RightRichMsgViewHolder(KfItemRightRichMsgBinding.inflate(inflater, parent, false));
            case AdapterMsgType.MSG_UN_KNOW:
            // The default catches any view type not listed, so an unexpected value still gets a
            // holder instead of failing.
            default:
                // Unlike the other cases, the unknown holder is built from the root View rather
                // than from the binding.
                View view = KfMsgContentUnknowBinding.inflate(inflater, parent, false).getRoot();
                return new UnKnownMsgViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImSocketMessage msg = mData.get(position);
        // The listener is set again on every bind because holders are recycled between positions;
        // holders of neither type receive no data.
        if (holder instanceof BaseUserMsgViewHolder) {
            BaseUserMsgViewHolder userHolder = (BaseUserMsgViewHolder) holder;
            userHolder.setOnItemClickListener(onItemClickListener);
            userHolder.layoutView(msg);
        } else if (holder instanceof CenterSystemMsgViewHolder) {
            ((CenterSystemMsgViewHolder) holder).layoutView(msg);
        }
    }
}

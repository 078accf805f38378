package ykf.cc.agent.ui.im.message;

/**
 * 用于标识 recyclerView 的布局类型.
 * 若使用自定义消息则相应地要对AdapterMsgType + KfChatMessageAdapter 进行修改以添加对应的类型标识 并在 onCreateViewHolder 中接入自定义布局
 */
public class AdapterMsgType {

    /**
     * 多态-消息类型
     */
    public static final int MSG_UN_KNOW = 0;  // 未知消息类型, 系统和服务器判断错误
    /**
     * Each value is a RecyclerView view type, so all values must stay distinct. Each kind has a
     * pair: the plain value is the other party's message and the _SELF value is the user's own.
     */
    public static final int MSG_TEXT = 1;     // 文本信息 - 对方
    public static final int MSG_TEXT_SELF = 2;  // 文本信息 - 自己

    public static final int MSG_IMAGE = 3;  // 图片消息 - 对方
    public static final int MSG_IMAGE_SELF = 4;  // 图片消息 - 自己

    public static final int MSG_VOICE = 5;   // 语音消息 - 对方
    public static final int MSG_VOICE_SELF = 6; // 语音消息 - 自己

    public static final int MSG_VIDEO = 7; // 视频消息 - 对方
    public static final int MSG_VIDEO_SELF = 8;  // 视频消息 - 自己

    public static final int MSG_FILE = 9;  // 文件消息 - 对方
    public static final int MSG_FILE_SELF = 10;  // 文件消息 - 自己

    /**
     * System notices have one centred layout and no _SELF variant.
     */
    public static final int MSG_SYSTEM_CENTER = 11;  // 系统通知

    public static final int MSG_CARD = 12;  // 卡片消息
    public static final int MSG_CARD_SELF = 13;  // 卡片消息

    /**
     * Robot messages have only the other-party type.
     */
    public static final int MSG_ROBOT = 14;  // 机器人消息

    public static final int MSG_RICH = 15;  // 富文本消息
    public static final int MSG_RICH_SELF = 16;  // 富文本消息
}

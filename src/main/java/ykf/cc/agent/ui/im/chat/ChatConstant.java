/*
 * Shared string keys and integer request codes for the chat screens; interface fields are
 * implicitly public static final, so they are read without any instance. A key only works if the
 * code that writes a value and the code that reads it use the same constant, so changing a string
 * here changes both sides at once.
 */
package ykf.cc.agent.ui.im.chat;

public interface ChatConstant {
    String CHAT_SESSION_ID = "chat_session_id";
    String RECORD_ID = "record_Id";
    String WORK_GROUP_NAME = "work_group_name";
    String VISITOR_NAME = "visitor_name";
    String VISITOR_NICK_NAME = "visitor_nick_name";
    /**
     * Does not clash with 998, 999 or 1000 below.
     */
    int CLOSE_CHAT_REQUEST_CODE = 201;
    int KNOWLEDGE_SEARCH = 998;
    int COMMON_WORDS = 999;
    int CHAT_AGENT_SEARCH = 1000;
    String OPEN_MESSAGE_SCAN = "open_message_scan";
    String OPEN_MESSAGE_SCAN_SOURCE = "open_message_scan_source";
    String IS_HISTORY_CHAT = "is_history_chat";
    String IS_INVITE = "is_invite";
    String IS_AUTO_CLOSE = "is_auto_close";
    String GROUP_ID = "group_id";
    String GROUP_INFO = "group_info";
    String TRANSFER_AGENT = "transfer_agent";
    String INVITE_AGENT = "invite_agent";
    String INVITE_OR_TRANS_INFO = "invite_or_trans_info";
    String SEARCH_TEXT = "search_text";
    String RESULT_TEXT = "result_text";
    String NEED_EDIT = "need_edit";
    String FROM_CLIENT = "from_client";
    /**
     * Unlike the other keys, this value is upper case, so code must use the constant rather than
     * retype a lowercase form.
     */
    String IS_RATE = "IS_RATE";
    String MSG_TYPE = "msg_type";
    String TO_AGENT_NAME = "to_agent_name";
    String CHAT_ID = "chat_id";
    String ACCESS_ID = "access_id";
}

package ykf.cc.agent.lib.bean.message.request;

/**
 * Request to turn an online chat into a call.
 */
public class OnlineToVideoRequest {

    public String imSessionId;
    public String chatId;
    public String workGroupName;
    public String roomId;
    public String fromClient;
    public String visitorName;
    public String accessId;
    public String agentName;
    /** 0 = video, 1 = audio */
    public int mediaType;

    public OnlineToVideoRequest() {
    }
}

package ykf.cc.agent.lib.bean.init;

/**
 * 留言访客 (a visitor who left an offline message).
 */
public class OfflineVisitor {

    public String visitorName;
    public String fromClient;
    /** yyyy-MM-dd'T'HH:mm:ss */
    public String requestTime;
    public String workGroupNickName;
    public String workGroupName;

    public OfflineVisitor() {
    }
}

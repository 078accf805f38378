package ykf.cc.agent.lib.bean.message.response;

/**
 * 访客历史统计
 */
public class VisitsStatistics {

    public int sessionTotal;
    /** agent name, or "robot" */
    public String lastAgentName;
    /** yyyy-MM-dd'T'HH:mm:ss */
    public String lastAcceptTime;

    public VisitsStatistics() {
    }
}

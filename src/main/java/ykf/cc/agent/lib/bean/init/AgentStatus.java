package ykf.cc.agent.lib.bean.init;

/**
 * 坐席状态 (online / after / leave and custom ones).
 */
public class AgentStatus {

    public String code;
    public String name;
    /** hex color, e.g. "#1ab394" */
    public String color;
    public int type;

    public AgentStatus() {
    }
}

package ykf.cc.agent.lib.bean;

/**
 * 访客信息
 */
public class VisitorInfo {

    /** display name of the visitor; may be empty */
    public String userName;

    public VisitorInfo() {
    }
}

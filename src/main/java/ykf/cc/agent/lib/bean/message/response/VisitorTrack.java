package ykf.cc.agent.lib.bean.message.response;

/**
 * 访客轨迹: one visited page.
 */
public class VisitorTrack {

    /** yyyyMMddHHmmss */
    public String createdTime;
    public String title;

    public VisitorTrack() {
    }
}

package ykf.cc.agent.lib.bean;

/**
 * 渠道信息: the fromClient code and its display label.
 */
public class ChannelInfo {

    /** fromClient code, e.g. "android", "wechat_zx". */
    public String code;
    /** display label */
    public String name;

    public ChannelInfo() {
    }

    public ChannelInfo(String code, String name) {
        this.code = code;
        this.name = name;
    }
}

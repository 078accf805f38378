package ykf.cc.agent.lib.bean.init;

/**
 * 企业配置
 */
public class CorpConfig {

    /** sensitive words, comma-separated */
    public String sensitiveWords;

    public CorpConfig() {
    }
}

package ykf.cc.agent.lib.bean.init;

/**
 * 满意度配置
 */
public class RateConfig {

    /** comma list of tokens: "agent" (agent may invite), "closed" (invite on close) */
    public String surveyMethod;

    public RateConfig() {
    }
}

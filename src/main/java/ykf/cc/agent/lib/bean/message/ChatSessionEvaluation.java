package ykf.cc.agent.lib.bean.message;

import java.io.Serializable;

/**
 * 会话小结
 */
public class ChatSessionEvaluation implements Serializable {

    private static final long serialVersionUID = 1L;

    /** business type path "A/B/C" */
    public String subject;
    /** 已解决 / 未解决 / 需要回复 / 其他 */
    public String evaluation;
    public String remark;

    public ChatSessionEvaluation() {
    }
}

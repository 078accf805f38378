package ykf.cc.agent.lib.bean.message.response;

import java.util.List;

/**
 * A robot answer, parsed from the content of a robot message.
 */
public class RobotMsg {

    public String answer;
    /** 0 = image url, 1 = text, 2 = rich html */
    public Integer answerType;
    public List<SubQuestion> subQuestion;

    public RobotMsg() {
    }

    public static class SubQuestion {

        public String question;

        public SubQuestion() {
        }
    }
}

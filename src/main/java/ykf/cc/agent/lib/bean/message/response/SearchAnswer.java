package ykf.cc.agent.lib.bean.message.response;

/**
 * 知识库搜索结果
 */
public class SearchAnswer {

    public String question;
    public String answer;
    /** 0 = image url, 1 = text, 2 = rich html */
    public int answerType;
    /** the query, set by the client */
    public String searchText;

    public SearchAnswer() {
    }
}

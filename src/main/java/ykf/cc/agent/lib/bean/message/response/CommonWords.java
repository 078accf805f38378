package ykf.cc.agent.lib.bean.message.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 常用语: a folder (with subList) or a phrase. Top level has parentId 0.
 */
public class CommonWords implements Serializable {

    private static final long serialVersionUID = 1L;

    public String content;
    public int parentId;
    /** 0 = public, 1 = personal */
    public int type;
    public ArrayList<CommonWords> subList;

    public CommonWords() {
    }
}

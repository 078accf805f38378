package ykf.cc.agent.lib.bean.message.response;

/**
 * 业务类型: one node of the business type tree (top level has parentId 0).
 */
public class BusinessType {

    public int id;
    public int parentId;
    public String content;
    /** selection state kept by the client */
    public boolean isSelected;

    public BusinessType() {
    }
}

package ykf.cc.agent.lib.bean.message;

import java.io.Serializable;

/**
 * The olDataMessage payload of a message: card / goods / order fields, queue and session data.
 */
public class DataMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    public Integer id;
    // card, goods, order
    public String name;
    public String number;
    public String price;
    public String pic;
    public String cardTitle;
    public String cardDes;
    public String cardPic;
    public String href;
    /** postscript of a transfer or invite, or other text */
    public String content;
    public String fromUser;
    public String workGroupNickName;
    public String workgroupName;
    public String fromClient;
    public String agentRecordId;
    public String nickName;
    public String visitorUserName;
    /** yyyy-MM-dd'T'HH:mm:ss */
    public String requestTime;
    /** access id */
    public String alongData;
    public String fromQueueId;
    public boolean close;
    public boolean rated;
    /** ms */
    public Long visitorLastMessageTime;

    public DataMessage() {
    }
}

package ykf.cc.agent.lib.bean.init;

import java.io.Serializable;

/**
 * 坐席信息
 */
public class UserInfo implements Serializable {

    public String username;
    public String nickname;
    public String avatarUrl;
    /** status code, see AgentStatus.code */
    public String imStatus;
    /** 1 = work group supervisor, 0 = member */
    public int isWgSupervisor;

    public UserInfo() {
    }
}

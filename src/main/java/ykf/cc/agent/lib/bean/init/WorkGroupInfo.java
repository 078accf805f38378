/*
 * A serializable bean pairing a work group's name and nickname with the list of its agents.
 */
package ykf.cc.agent.lib.bean.init;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 工作组信息 with its agents.
 */
public class WorkGroupInfo implements Serializable {

    public String workgroupName;
    public String nickname;
    public ArrayList<UserInfo> users;

    public WorkGroupInfo() {
    }
}

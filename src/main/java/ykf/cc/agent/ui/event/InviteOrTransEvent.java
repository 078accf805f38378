package ykf.cc.agent.ui.event;

import java.util.ArrayList;

import ykf.cc.agent.lib.bean.init.UserInfo;

/**
 * 邀请或转接确认事件
 * <p>
 * Posted on EventBus when the agent confirms an invite (inviteList holds the chosen agents) or a
 * transfer (userInfo holds the target agent).
 */
public class InviteOrTransEvent {
    public boolean isInvite;
    public String reason;
    public ArrayList<UserInfo> inviteList;
    public UserInfo userInfo;

    public InviteOrTransEvent(boolean isInvite, String reason, ArrayList<UserInfo> inviteList) {
        this.isInvite = isInvite;
        this.reason = reason;
        this.inviteList = inviteList;
    }

    public InviteOrTransEvent(boolean isInvite, String reason, UserInfo userInfo) {
        this.isInvite = isInvite;
        this.reason = reason;
        this.userInfo = userInfo;
    }
}

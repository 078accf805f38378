/*
 * Holds one shared list of agent online statuses, reached through getInstance and created by the
 * nested holder class on first use. The constructor fills it with three built-in entries, and
 * initOnlineStatus can replace them later. getOnlineStatus returns the live list itself, so
 * callers see any later replacement.
 */
package ykf.cc.agent.ui;

import java.util.ArrayList;
import java.util.List;

import ykf.cc.agent.lib.bean.init.AgentStatus;

public class AgentStatusManager {

    private final ArrayList<AgentStatus> onlineStatus = new ArrayList<>();

    private AgentStatusManager() {
        initOnlineStatus(null);
    }

    public static AgentStatusManager getInstance() {
        return AgentStatusManager.SingleHolder.INSTANCE;
    }

    /**
     * A null or empty list falls back to the three defaults. The list is cleared first, so
     * repeated calls never pile up entries.
     */
    public void initOnlineStatus(List<AgentStatus> imStatusList) {
        onlineStatus.clear();
        if (imStatusList == null || imStatusList.isEmpty()) {
            onlineStatus.add(createdImStatus("online", "在线", "#1ab394"));
            onlineStatus.add(createdImStatus("after", "在线", "#23c6c8"));
            onlineStatus.add(createdImStatus("leave", "离席", "#ed5565"));
        } else {
            onlineStatus.addAll(imStatusList);
        }
    }

    private AgentStatus createdImStatus(String code, String name, String color) {
        AgentStatus imStatus = new AgentStatus();
        imStatus.code = code;
        imStatus.name = name;
        imStatus.color = color;
        imStatus.type = 0;
        return imStatus;
    }

    public ArrayList<AgentStatus> getOnlineStatus() {
        return onlineStatus;
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization ensures only one is made.
     */
    private static class SingleHolder {
        private static final AgentStatusManager INSTANCE = new AgentStatusManager();
    }
}

package ykf.cc.agent.lib.utils;

import java.util.Iterator;
import java.util.ServiceLoader;

import ykf.cc.agent.lib.AgentLibService;
import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.callback.RoomIdCallBack;

/**
 * Services the lib finds at run time: the UI's {@link AgentLibService} (registered with
 * AutoService) and video-call room ids from the server.
 */
public class LibServiceUtil {

    private static volatile AgentLibService agentLibService;

    private LibServiceUtil() {
    }

    /**
     * The first AgentLibService registered under META-INF/services, or null when none is.
     */
    public static AgentLibService getAgentLibService() {
        if (agentLibService == null) {
            synchronized (LibServiceUtil.class) {
                if (agentLibService == null) {
                    Iterator<AgentLibService> iterator = ServiceLoader.load(AgentLibService.class, AgentLibService.class.getClassLoader()).iterator();
                    if (iterator.hasNext()) {
                        agentLibService = iterator.next();
                    }
                }
            }
        }
        return agentLibService;
    }

    /**
     * A new room id for a video call, asked from the server; an empty id when none could be had.
     * Called back on the main thread.
     */
    public static void getRoomId(RoomIdCallBack callBack) {
        YkfAgent.getInstance().getRoomId(callBack);
    }
}

/*
 * Stand-in for the video-call engine (com.juphoon): the manager that holds the call engine. Here
 * the engine is a plain object that never joins a room; no call is made.
 */
package com.juphoon.cc.plugin;

import com.juphoon.rtc.kit.JRTCRoomEngine;

public class JCCRoomManager {

    private static final JCCRoomManager INSTANCE = new JCCRoomManager();

    private final JRTCRoomEngine engine = new JRTCRoomEngine();

    private JCCRoomManager() {
    }

    public static JCCRoomManager getInstance() {
        return INSTANCE;
    }

    /**
     * The call engine; callers cast it to JRTCRoomEngine.
     */
    public Object getEngine() {
        return engine;
    }
}

/*
 * Stand-in for the video-call engine (com.juphoon): the room engine, reduced to its room state.
 * It never joins a room, so the state stays idle (0; callers read 2 as "in a room"); no call is made.
 */
package com.juphoon.rtc.kit;

public class JRTCRoomEngine {

    public int getRoomState() {
        return 0;
    }
}

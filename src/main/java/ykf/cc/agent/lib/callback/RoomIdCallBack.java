package ykf.cc.agent.lib.callback;

/**
 * Receives a video-call room id; an empty id means none could be had. Called on the main thread.
 */
public interface RoomIdCallBack {

    void onRoomId(String roomId);
}

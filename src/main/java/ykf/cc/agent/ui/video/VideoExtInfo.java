/*
 * Holds the frame path and metadata extracted from a video message.
 */
package ykf.cc.agent.ui.video;

public class VideoExtInfo {
    public int id;
    public String msgId;
    public String filePath;
    public long duration;
    public int width;
    public int height;
}

package ykf.cc.agent.ui.video.proxy;

/**
 * The player behind a video view, as its listeners see it. Times are in milliseconds.
 */
public interface IPlayer {

    /**
     * Length of the loaded video; 0 while nothing is prepared.
     */
    int getDuration();

    /**
     * Play position; 0 while nothing is prepared.
     */
    int getCurrentPosition();

    interface OnPreparedListener {
        /**
         * 视频准备完成，可以播放
         */
        void onPrepared(IPlayer mp);
    }
}

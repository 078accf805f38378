/*
 * Operations that each camera state object implements, from starting and stopping the preview
 * through focus, switching, capture, recording, cancel, confirm, zoom and flash; holder, surface
 * and screen-ratio arguments are passed in on each call.
 */
package ykf.cc.agent.ui.im.camera.state;

import android.view.Surface;
import android.view.SurfaceHolder;

import ykf.cc.agent.ui.im.camera.view.CameraInterface;

public interface State {

    void start(SurfaceHolder holder, float screenProp);

    void stop();

    void foucs(float x, float y, CameraInterface.FocusCallback callback);

    void swtich(SurfaceHolder holder, float screenProp);

    void restart();

    void capture();

    void record(Surface surface, float screenProp);

    void stopRecord(boolean isShort, long time);

    void cancle(SurfaceHolder holder, float screenProp);

    void confirm();

    void zoom(float zoom, int type);

    void flash(String mode);
}

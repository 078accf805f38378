package ykf.cc.agent.ui.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtil {

    private ScreenUtil() {
    }

    /**
     * Width of the screen in px, in the current orientation.
     */
    public static int getScreenWidth(@NonNull Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the screen in px, in the current orientation.
     */
    public static int getScreenHeight(@NonNull Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @return {width, height} of the screen in px
     */
    @NonNull
    public static int[] getScreenSize(@NonNull Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Fits a source size into a box, keeping its aspect ratio. Example: a 1920x1080 video in a
     * 1080x2340 box gives 1080x607. A source without a size fills the box.
     *
     * @return {width, height}
     */
    @NonNull
    public static int[] scaledSize(int boxWidth, int boxHeight, int srcWidth, int srcHeight) {
        if (srcWidth <= 0 || srcHeight <= 0) {
            return new int[]{boxWidth, boxHeight};
        }
        float scale = Math.min((float) boxWidth / srcWidth, (float) boxHeight / srcHeight);
        return new int[]{Math.round(srcWidth * scale), Math.round(srcHeight * scale)};
    }
}

/*
 * Stand-in for the XPopup library (com.lxj.xpopup): PhotoView callback, a tap on the image; x and y are fractions (0..1) of its width and height.
 */
package com.lxj.xpopup.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}

/*
 * Stand-in for the XPopup library (com.lxj.xpopup): PhotoView callback, a tap on the view outside the image.
 */
package com.lxj.xpopup.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}

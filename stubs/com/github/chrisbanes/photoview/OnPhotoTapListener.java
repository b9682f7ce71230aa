/*
 * Stand-in for PhotoView's tap callback (com.github.chrisbanes:PhotoView is not served by the
 * Maven registry this build uses): the members the app calls, written from its callers.
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** Called when the user taps on the photo; x and y are fractions (0..1) of the drawable's width and height. */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}

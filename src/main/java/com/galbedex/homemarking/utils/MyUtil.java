package com.galbedex.homemarking.utils;

import android.widget.ImageView;

/**
 * Shows an image path (a local file or a URL) in the given view, using the view's own context.
 */
public class MyUtil {

    public static void loadImg(String path, ImageView imageView) {
        ImageLoad.with(imageView.getContext(), path, imageView);
    }
}

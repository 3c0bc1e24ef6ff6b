package com.galbedex.homemarking.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a URL into an ImageView with Glide. A null or empty URL makes Glide clear the view
 * instead of loading anything.
 */
public class ImageLoad {

    public static void with(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}

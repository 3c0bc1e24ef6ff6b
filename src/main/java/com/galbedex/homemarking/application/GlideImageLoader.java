/*
 * Adapts Glide to the UnicornImageLoader interface. loadImage decodes the uri into a bitmap at the
 * requested size and reports the result or failure to the listener on completion. loadImageSync
 * does no loading and returns null, so bitmaps are delivered only through loadImage.
 */
package com.galbedex.homemarking.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class GlideImageLoader implements UnicornImageLoader {

    private Context context;

    public GlideImageLoader(Context context) {

        // Only the application context is kept, so Glide requests made here are tied to the
        // application rather than to whichever activity built this loader.
        this.context = context.getApplicationContext();
    }

    @Override

    @Nullable
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;
    }

    @Override
    public void loadImage(String uri, final int width, final int height, final ImageLoaderListener listener) {
        // asBitmap asks Glide for a Bitmap rather than a Drawable, and the SimpleTarget sized
        // width by height makes Glide decode to that size.
        Glide.with(context).load(uri).asBitmap().into(new SimpleTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                // 加载完成
                if (listener != null) {
                    listener.onLoadComplete(bitmap);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // 加载失败
                if (listener != null) {
                    listener.onLoadFailed(e);
                }
            }
        });
    }
}

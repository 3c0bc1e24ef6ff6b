package com.galbedex.homemarking.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.g.b.g;
import com.bumptech.glide.g_2;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * Adapts image loading for the UnicornImageLoader interface; loaded bitmaps reach callers through
 * loadImage's listener.
 */
public class GlideImageLoader implements UnicornImageLoader {

    private Context context;

    public GlideImageLoader(Context context) {

        // Holds the application context, so this long-lived loader never keeps an Activity alive.
        this.context = context.getApplicationContext();
    }

    @Override

    @Nullable
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;
    }

    @Override
    public void loadImage(String uri, final int width, final int height, final ImageLoaderListener listener) {
        // The target is sized to the requested width and height.
        g_2.b(context).a(uri).j().a(new g<Bitmap>(width, height) {
            @Override
            public void a(Bitmap bitmap, com.bumptech.glide.g.a.c<? super Bitmap> transition) {
                // 加载完成
                if (listener != null) {
                    // With a null listener the bitmap is dropped.
                    listener.onLoadComplete(bitmap);
                }
            }

            @Override
            public void a(Exception e, Drawable errorDrawable) {
                // 加载失败
                if (listener != null) {
                    // With a null listener the failure is ignored.
                    listener.onLoadFailed(e);
                }
            }
        });
    }
}

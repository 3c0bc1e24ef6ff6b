package com.galbedex.homemarking.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galbedex.homemarking.application.AppConfig;

/**
 * Toasts on the application context; a null text shows as empty, and a call off the main thread
 * is posted to the main looper.
 */
public class ToastUtil {

    public static void showShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(text, duration);
                }
            });
            return;
        }
        Toast.makeText(AppConfig.getContext(), text == null ? "" : text, duration).show();
    }
}

// Stand-in for the NetEase Qiyu customer-service SDK (not served by any registry here). There is no
// service to chat with: opening a consultation records its title (read by tests) and shows it in a
// Toast.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {
    private static boolean initialized;
    private static final List<UnreadCountChangeListener> unreadCountListeners = new ArrayList<>();

    /**
     * Title of the last consultation opened.
     */
    public static String lastOpenedTitle;

    /**
     * Makes the service available; appKey, options and loader have no service to go to.
     */
    public static boolean init(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader loader) {
        initialized = true;
        return true;
    }

    public static boolean isServiceAvailable() {
        return initialized;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        lastOpenedTitle = title;
        Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
    }

    /**
     * add true registers the listener, false removes it.
     */
    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add) {
            if (!unreadCountListeners.contains(listener)) {
                unreadCountListeners.add(listener);
            }
        } else {
            unreadCountListeners.remove(listener);
        }
    }
}

// Stand-in for the NetEase Qiyu customer-service SDK (not served by any registry here).
package com.qiyukf.unicorn.api;

import android.app.Activity;

public class StatusBarNotificationConfig {
    /**
     * The activity a tapped service notification opens.
     */
    public Class<? extends Activity> notificationEntrance;
}

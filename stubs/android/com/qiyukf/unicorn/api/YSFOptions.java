// Stand-in for the NetEase Qiyu customer-service SDK (not served by any registry here).
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
}

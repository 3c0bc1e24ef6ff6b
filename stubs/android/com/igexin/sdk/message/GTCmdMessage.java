// Stand-in for the Getui push SDK's command result (the push service is not served by any
// registry here). The action tells the kind, e.g. 10009 set-tag, 10006 feedback.
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {
    private final int action;

    public GTCmdMessage(int action, String appid, String taskId, String messageId, String pkgName, String clientId) {
        super(appid, taskId, messageId, pkgName, clientId);
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}

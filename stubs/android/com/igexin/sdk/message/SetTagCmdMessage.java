// Stand-in for the Getui push SDK's set-tag result (the push service is not served by any registry
// here).
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {
    private final String sn;
    private final String code;

    public SetTagCmdMessage(String sn, String code, String appid, String pkgName, String clientId) {
        super(10009, appid, null, null, pkgName, clientId);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}

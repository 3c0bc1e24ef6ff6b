/*
 * Builds request, image and captcha URLs from AppConfig settings.
 */
package com.galbedex.homemarking.application;

import android.text.TextUtils;

import com.galbedex.homemarking.utils.ToastUtil;

public class UrlHelper {

    /**
     * Computed once when the class loads, so AppConfig.init must have run first, or reading the
     * properties fails.
     */
    public static final String BASE_URL = AppConfig.getServerUrl()+"?";

    public static String getImageUrl(String imagePath) {
        // Only "http" and "HTTP" prefixes count as absolute; imagePath must be non-null.
        if (!imagePath.startsWith("http") && !imagePath.startsWith("HTTP")) {
            imagePath = AppConfig.getProperty("image.url", "http://image.cdn.example/") + imagePath;
        }
        return imagePath;
    }

    public static String getCaptchaUrl(String sid){
        // A null or empty sid shows a toast and returns "".
        if (TextUtils.isEmpty(sid)){
            ToastUtil.showShort("sid为空");
            return  "";
        }else {
            return AppConfig.getProperty("captcha.url", "http://web.api.example/api.php/GetCaptcha") + "?CaptchaSid=" + sid;
        }

    }

}

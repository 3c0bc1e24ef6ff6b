/*
 * Each check asks the package manager on AppConfig's context for one package name. A
 * NameNotFoundException means the package is not installed.
 */
package com.galbedex.homemarking.utils;

import android.content.pm.PackageManager;

import com.galbedex.homemarking.application.AppConfig;

/**
 * Tells which navigation apps are installed.
 */
public class OpenMapUtils {

    public static boolean haveGaodeMap() {
        return isInstalled("com.autonavi.minimap");
    }

    public static boolean haveBaiduMap() {
        return isInstalled("com.baidu.BaiduMap");
    }

    public static boolean haveTengxunMap() {
        return isInstalled("com.tencent.map");
    }

    /**
     * Flags 0: only whether the package exists matters.
     */
    private static boolean isInstalled(String packageName) {
        try {
            AppConfig.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

package com.galbedex.homemarking.utils;

import android.content.SharedPreferences;

import com.galbedex.homemarking.application.AppConfig;

/**
 * Key/value settings in the app's shared preferences. Boolean, Integer and Long are stored as
 * such; any other value is stored as its String.valueOf text and null as "", so readers that cast
 * to String never meet another type.
 */
public class SharedPreferencesUtil {

    /**
     * @return the stored value in the type it was stored with, or def when the key is absent
     */
    public static Object getParams(String key, Object def) {
        Object value = AppConfig.getSharedPreferences().getAll().get(key);
        return value == null ? def : value;
    }

    public static void setParams(String key, Object value) {
        SharedPreferences.Editor editor = AppConfig.getSharedPreferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? "" : String.valueOf(value));
        }
        editor.apply();
    }
}

package com.galbedex.homemarking.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.Properties;

/**
 * Static app-wide state; init must run first, otherwise getters return null or throw on the null
 * context.
 */
public class AppConfig {
    private static Context context;
    private static Properties properties;
    public static RequestQueue requestQueue;

    /**
     * Initializes properties and the request queue with the given context.
     *
     * @param anApplicationContext the application context needed to access resources
     */
    public static void init(Context anApplicationContext) {
        context = anApplicationContext;
        // Properties load before the queue is created; both use the context set just above.
        loadProperties();
        requestQueue = Volley.newRequestQueue(context);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Loads the configuration properties from the raw "config" resource.
     *
     * @return Properties
     */
    private static Properties loadProperties() {
        // Create Properties
        properties = new Properties();

        // If the "config" raw resource is missing or unreadable, the error is only logged and
        // properties stay empty.
        try {
            // Get default properties
            int configId = context.getResources().getIdentifier("config", "raw", context.getPackageName());
            properties.load(context.getResources().openRawResource(configId));

        } catch (Exception e) {
            Log.e(AppConfig.class.getName(), "Could not find the properties file.", e);
        }

        return properties;
    }

    /**
     * Returns the server url.
     *
     * @return String
     */
    public static String getServerUrl() {
        // Falls back to an empty string when the key or the file is absent.
        return properties.getProperty("appserver.url", "");
    }

    /**
     * Returns a setting of res/raw/config, or def when it is absent.
     */
    public static String getProperty(String key, String def) {
        return properties.getProperty(key, def);
    }

    public static SharedPreferences getSharedPreferences() {
        // Every caller shares the same private "express_sp" preferences file.
        return context.getSharedPreferences("express_sp", Context.MODE_PRIVATE);
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

}

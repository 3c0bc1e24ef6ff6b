// Stand-in for the Baidu location SDK's client (the SDK is a device service no registry serves).
// The device is this machine: it reports the position set in the app's res/raw/config
// (location.lat, location.lng, location.city, location.addr), or a default one in Beijing.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {
    private static final String tag = "LocationClient";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Starts the client and reports the position once; a second start while running does nothing.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public void restart() {
        stop();
        start();
    }

    /**
     * While started, reports the position to every listener on the main thread.
     */
    public void requestLocation() {
        if (!started) {
            return;
        }
        final BDLocation location = readConfiguredLocation();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private BDLocation readConfiguredLocation() {
        Properties config = new Properties();
        int configId = context.getResources().getIdentifier("config", "raw", context.getPackageName());
        if (configId != 0) {
            try (Reader reader = new InputStreamReader(context.getResources().openRawResource(configId), "UTF-8")) {
                config.load(reader);
            } catch (Exception e) {
                Log.e(tag, "Could not read the location settings.", e);
            }
        }
        BDLocation location = new BDLocation();
        location.setLocType(BDLocation.TypeGpsLocation);
        location.setLatitude(Double.parseDouble(config.getProperty("location.lat", "39.9087")));
        location.setLongitude(Double.parseDouble(config.getProperty("location.lng", "116.3975")));
        if (option.isNeedAddress()) {
            location.setCity(config.getProperty("location.city", "北京市"));
            location.setAddrStr(config.getProperty("location.addr", "北京市东城区东长安街"));
        }
        return location;
    }
}

// Stand-in for the Baidu location SDK's client: delivers a fixed, settable position on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** Lanzhou, Gansu, until a test or start command sets another place. */
    private static volatile BDLocation position = BDLocation.network(36.06, 103.83, "甘肃省", "兰州市", "城关区");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    /** Sets the position every client delivers from now on. */
    public static void setPosition(double latitude, double longitude, String province, String city, String district) {
        position = BDLocation.network(latitude, longitude, province, city, district);
    }

    /**
     * The option is ignored here; in the Baidu SDK it decides how fixes are made, such as GPS use
     * and address lookup.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        deliver();
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** Asks a started client for one more fix. */
    public void requestLocation() {
        if (started) {
            deliver();
        }
    }

    private void deliver() {
        final BDLocation fix = new BDLocation(position);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }
}

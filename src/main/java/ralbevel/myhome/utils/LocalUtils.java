/*
 * Holds a single process-wide Baidu LocationClient, configured once, and forwards each location
 * fix to whichever callback was passed to the latest start call. Callers call start to begin fixes
 * and stop to end them. The listener registered in the constructor stays for the client's lifetime
 * and reads the shared callback field on every fix.
 */
package ralbevel.myhome.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位封装（单例）
 */
public class LocalUtils {

    private static LocalUtils localUtils;
    private LocationClient client;
    private OnLocationSucess onLocationSucess;

    private LocalUtils(Context context) {
        // The application context is used because the singleton can outlive the Activity that
        // first asked for it.
        client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // A scan span of 1000 ms asks for repeated fixes, so the callback can fire many times
        // until stop is called.
        option.setScanSpan(1000);
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (onLocationSucess != null) {
                    onLocationSucess.onLocationSucess(bdLocation);
                }
            }
        });
    }

    public static LocalUtils getInstance(Context context) {
        // Only the first caller's context is used; contexts passed on later calls are ignored.
        if (localUtils == null) {
            localUtils = new LocalUtils(context);
        }
        return localUtils;
    }

    public void start(OnLocationSucess onLocationSucess) {
        // Replaces any earlier callback, so only the most recent caller of start receives fixes.
        this.onLocationSucess = onLocationSucess;
        client.start();
    }

    public void stop() {
        client.stop();
    }

    public interface OnLocationSucess {
        void onLocationSucess(BDLocation bdLocation);
    }
}

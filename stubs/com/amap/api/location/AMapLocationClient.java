// Stand-in for the AMap location service: no location source exists here, so starting answers the location a test set (nextLocation), else the phone's location the run sets (-Ddevice.location=<latitude>,<longitude>), else a failure, on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /** What the next start answers with; null answers the run's device.location, or a failure when that is unset. */
    public static volatile AMapLocation nextLocation;

    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        main.post(() -> {
            if (!started || listener == null) return;
            AMapLocation location = nextLocation;
            String phone = System.getProperty("device.location");
            if (location == null && phone != null) {
                String[] at = phone.split(",");
                location = new AMapLocation("gps");
                location.setLatitude(Double.parseDouble(at[0].trim()));
                location.setLongitude(Double.parseDouble(at[1].trim()));
            }
            if (location == null) {
                location = new AMapLocation("lbs");
                location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
                location.setErrorInfo("no location source on this machine");
            }
            if (option.isOnceLocation()) started = false;
            listener.onLocationChanged(location);
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}

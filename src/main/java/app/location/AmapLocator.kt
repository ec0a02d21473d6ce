/*
 * Wraps a one-shot AMap location request. The constructor builds the client with high accuracy, a
 * single fix, no address and an 8000 ms HTTP timeout, and attaches the inner listener. The
 * listener passes each fix to callback, or null when the fix carries an error code.
 */
package app.location

import app.util.CommonUtils
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClientOption
import callback.Consumer
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener

class AmapLocator {
    /**
     * Set to null once a fix arrives while locating is true, after the client has been stopped and
     * destroyed.
     */
    var client: AMapLocationClient? = null
    var callback: Consumer<AMapLocation>? = null
    /**
     * Read by the listener: only when this is true is the client torn down after a fix.
     */
    var locating = false

    inner class AmapLocationCallback : AMapLocationListener {
        override fun onLocationChanged(aMapLocation: AMapLocation) {
            if (locating) {
                client?.stopLocation()
                client?.onDestroy()
                client = null
            }
            // Any non-zero error code is passed on to the callback as null, never as the location.
            if (aMapLocation.errorCode != 0) {
                callback?.accept(null)
                aMapLocation.errorInfo
                return
            }
            callback?.accept(aMapLocation)
        }
    }

    init {
        client = AMapLocationClient(CommonUtils.getAppContext())
        client?.let {
            val clientOption = AMapLocationClientOption().also { option ->
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                option.setOnceLocation(true)
                option.setNeedAddress(false)
                option.setHttpTimeOut(8000)
            }
            it.setLocationOption(clientOption)
        }

        client?.let { locationClient ->
            val locationCallback = AmapLocationCallback()
            locationClient.setLocationListener(locationCallback)
        }
    }

}

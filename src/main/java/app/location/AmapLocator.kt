package app.location

import app.util.CommonUtils
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClientOption
import callback.Consumer
import e.e.a.a.a_2
import e.e.a.a.b
import e.w.c3

class AmapLocator {
    var client: a_2? = null
    var callback: Consumer<AMapLocation>? = null
    var locating = false

    inner class AmapLocationCallback : b {
        override fun a(aMapLocation: AMapLocation) {
            // When locating is set, the first callback ends the client's use and drops it, so any
            // later callback finds client null.
            if (locating) {
                client?.c()
                client?.a()
                client = null
            }
            // Any non-zero m is passed on to the callback as null, never as the location.
            if (aMapLocation.m != 0) {
                callback?.accept(null)
                aMapLocation.a()
                return
            }
            callback?.accept(aMapLocation)
        }
    }

    init {
        // Options are applied before the callback is registered, so the first result comes with
        // these settings.
        client = a_2(CommonUtils.getAppContext())
        client?.let {
            val clientOption = AMapLocationClientOption().also { option ->
                option.h = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                option.c = true
                option.d = false
                option.b = 8000
            }
            it.a(clientOption)
        }

        client?.let { locationClient ->
            val locationCallback = AmapLocationCallback()
            // Registers the callback on the client's internal manager (message 1002)
            try {
                // Both failures are logged, not thrown, so a failed registration leaves init
                // complete but with no results delivered.
                val manager = locationClient.b
                if (manager != null) {
                    try {
                        manager.a(1002, locationCallback, 0L)
                    } catch (e: Throwable) {
                        c3.a(e, "ALManager", "setLocationListener")
                    }
                }
            } catch (e: Throwable) {
                c3.a(e, "AMClt", "sLocL")
            }
        }
    }

}

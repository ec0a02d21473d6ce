/*
 * Gets a single device location through Android's LocationManager. startLocating stores the
 * listener and picks GPS if it is enabled, otherwise network. It then registers locationListener
 * with zero minimum time and distance. The first non-null fix goes to the listener and the updates
 * are removed, so each registration yields at most one fix. A provider being disabled also removes
 * the updates.
 */
package app.location

import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import e.i0.app.init.ActivityHolder
import com.blankj.utilcode.util.ToastUtils
import callback.Consumer

class SystemLocator {

    /**
     * Null when the system service is not available; every use below is null-safe, so in that case
     * no location is ever requested.
     */
    var locationManager: LocationManager? = ActivityHolder.getInstance().application.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    var provider: String? = null
    var listener : Consumer<Location>? = null
    val locationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location?) {
            if (location != null) {
                location.latitude
                location.longitude
                listener?.accept(location)
                locationManager?.removeUpdates(this)
            }
        }

        override fun onProviderDisabled(s: String?) {
            ("onProviderDisabled ---" + s)
            locationManager?.removeUpdates(this)
        }

        override fun onProviderEnabled(s: String?) {
            ("onProviderEnabled --- $s")
        }

        override fun onStatusChanged(s: String?, i: Int, bundle: Bundle?) {
            ("onStatusChanged ---$s")
        }
    }

    /** startLocating for a listener that takes a missing fix as well. */
    fun requestLocation(listener: Consumer<Location?>) = startLocating(Consumer { listener.accept(it) })

    fun startLocating(listener: Consumer<Location>) {
        // Replaces any earlier listener; because the same locationListener is always registered,
        // only the latest listener receives the fix.
        this.listener = listener
        locationManager?.apply {
            val c = Criteria()
            c.isCostAllowed = true
            c.accuracy = Criteria.ACCURACY_FINE
            // This best-provider choice from the Criteria is always overwritten by the when below,
            // which keeps only GPS or network.
            provider = this.getBestProvider(c, true)
            val providers = this.getProviders(true)
            when {
                providers.contains(LocationManager.GPS_PROVIDER) -> {
                    provider = LocationManager.GPS_PROVIDER
                }
                providers.contains(LocationManager.NETWORK_PROVIDER) -> {
                    provider = LocationManager.NETWORK_PROVIDER
                }
                else -> {
                    // With neither provider enabled, a toast is shown and no updates are
                    // requested, so the listener is never called.
                    ToastUtils.showShort("没有可用的位置提供器")
                    return
                }
            }
            provider?.let {
                // This overload delivers callbacks on the calling thread's Looper, so
                // startLocating must be called from a thread that has one.
                this.requestLocationUpdates(
                    it,
                    0,
                    0f, locationListener
                )
            }
        }
    }

}

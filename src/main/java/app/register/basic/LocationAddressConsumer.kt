/*
 * Turns a location fix into an address lookup. A non-null fix with positive longitude and latitude
 * is sent as lon and lat query data to the address URL. The request is tagged with the fragment's
 * requestTag, so RegisterSecondEventHandler accepts the resulting AddressEvent.
 */
package app.register.basic

import android.location.Location

import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.location.AddressEvent

import e.i0.app.config.ApiUrls

import callback.Consumer

class LocationAddressConsumer(private val fragment: RegisterSecondFragment) : Consumer<Location> {
    override fun accept(t: Location?) {
        val location = t as Location?
        if (location == null || location.longitude <= 0 || location.latitude <= 0) {
            return
        }
        val request = JsonEventRequest(fragment.requestTag, AddressEvent::class.java)
        val data = request.requestData
        data.requestUrl = ApiUrls.addressUrl
        data.addQueryData("lon", location.longitude)
        data.addQueryData("lat", location.latitude)
        request.enqueue()
    }

}

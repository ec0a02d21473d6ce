/*
 * Sends a device location to the server as an address request once a fix arrives. The consumer
 * drops null locations. It sends the longitude and latitude as lon and lat query parameters and
 * enqueues the request without waiting for its AddressEvent reply.
 */
package app.room.effect

import android.location.Location

import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.location.AddressEvent

import e.i0.app.config.ApiUrls
import callback.Consumer

/**
 * 定位成功，通知服务器
 */
class LocationReporter : Consumer<Location> {

    override fun accept(location: Location?) {
        // Only strictly positive coordinates pass. For example, a longitude of -0.1 or a latitude
        // of 0 returns without a request.
        if (location == null || location.longitude <= 0 || location.latitude <= 0) {
            return
        }

        val token = Any()
        val lng = location.longitude
        val lat = location.latitude
        val request = JsonEventRequest(token, AddressEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.ADDRESS_URL)
        requestData.addQueryData("lon", lng)
        requestData.addQueryData("lat", lat)
        request.enqueue()
    }
}

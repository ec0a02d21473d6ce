/*
 * Turns a device location fix into a reverse-address request. The fragment's location lookup hands
 * each fix to accept, which sends the coordinates under the fragment's request tag and has the
 * reply parsed as an AddressEvent.
 */
package app.register.basic

import android.location.Location
import e.i0.app.config.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.location.AddressEvent
import callback.Consumer

class LocationAddressRequester(private val fragment: RegisterFirstFragment) : Consumer<Location?> {

    override fun accept(location: Location?) {
        // Skips null fixes and any with a zero or negative coordinate, so a fix at longitude 0.0
        // or at a negative latitude sends no request at all.
        if (location != null &&
            !(location.longitude <= 0.0) &&
            !(location.latitude <= 0.0)) {
            // The fragment's shared tag marks this request, the same one the profile update uses.
            val requestTag: Any = fragment.requestTag
            val longitude = location.longitude
            val latitude = location.latitude
            val request = JsonEventRequest(requestTag, AddressEvent::class.java)
            val requestData = request.requestData
            requestData.requestUrl = ApiUrls.locationAddressUrl
            requestData.addQueryData("lon", longitude)
            requestData.addQueryData("lat", latitude)
            request.enqueue()
        }
    }
}

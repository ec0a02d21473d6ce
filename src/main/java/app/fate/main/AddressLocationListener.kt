/*
 * Turns a location fix into an address lookup. A fix with positive longitude and latitude becomes
 * a queued JSON request that carries both values as the lon and lat query parameters and is tagged
 * with the controller's request tag.
 */
package app.fate.main

import com.amap.api.location.AMapLocation
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.feature.fate.MainFateWrapperController
import e.i0.app.config.ApiUrls
import callback.Consumer
import com.obvovik.lanling.event.location.AddressEvent

class AddressLocationListener(private val controller: MainFateWrapperController) : Consumer<AMapLocation> {
    override fun accept(aMapLocation: AMapLocation?) {
        if(aMapLocation != null){
            val lng = aMapLocation.longitude
            // Zero or negative coordinates end the call without sending a request. For example, a
            // fix at longitude -0.1 is dropped.
            if (lng <= 0) {
                return
            }
            val lat = aMapLocation.latitude
            if (lat <= 0) {
                return
            }
            val request = JsonEventRequest(controller.requestTag, AddressEvent::class.java)
            request.requestData.requestUrl = ApiUrls.ADDRESS_URL
            request.requestData.addQueryData("lon", lng)
            request.requestData.addQueryData("lat", lat)
            request.enqueue()
        }

    }
}

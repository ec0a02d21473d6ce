/*
 * Wraps a location JSON response in an event whose province, city and county strings are read once
 * in the init block.
 */
package com.obvovik.lanling.event.location

import com.obvovik.base.event.BaseJsonEvent
import display.ArrayUtils
import `in`.srain.cube.request.JsonData

class AddressEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val province: String
    val city: String
    val county: String
    /**
     * Negates ArrayUtils.anyBlank over the three parts read in init.
     */
    fun isValidLocation(): Boolean {
        return !ArrayUtils.anyBlank(province, city, county)
    }

    init {
        province = jsonData.optString("province")
        city = jsonData.optString("city")
        county = jsonData.optString("county")
    }
}

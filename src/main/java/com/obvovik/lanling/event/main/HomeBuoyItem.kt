/*
 * One floating home-screen item, read from JSON: its icon URL, a show flag and a popup key.
 */
package com.obvovik.lanling.event.main

import `in`.srain.cube.request.JsonData

class HomeBuoyItem (jsonData:JsonData) {
    val activityIcon:String =jsonData.optString("activityIcon")

    val show:Boolean =jsonData.optBoolean("show")

    val popUpsKey:String =jsonData.optString("popUpsKey")

}

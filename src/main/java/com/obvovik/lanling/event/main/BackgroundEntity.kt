/*
 * Holds the two platform-specific background image URLs read from a JSON object.
 */
package com.obvovik.lanling.event.main

import `in`.srain.cube.request.JsonData

class BackgroundEntity(jsonData: JsonData) {
    val iosimageUrl: String = jsonData.optString("iosimageUrl")
    val androidImageUrl: String = jsonData.optString("androidImageUrl")

}

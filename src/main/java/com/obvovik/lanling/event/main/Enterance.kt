/*
 * Reads one entry's name, description and per-platform image URLs from a JSON object, each as a
 * string field.
 */
package com.obvovik.lanling.event.main

import `in`.srain.cube.request.JsonData

class Enterance(jsonData: JsonData) {
    val name: String = jsonData.optString("name")
    val desc: String = jsonData.optString("desc")
    val iosimageUrl: String = jsonData.optString("iosimageUrl")
    val androidImageUrl: String = jsonData.optString("androidImageUrl")
}

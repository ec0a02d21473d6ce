/*
 * Serializable banner entry that holds a title, an image URL and a link URL read from one JSON
 * object.
 */
package com.obvovik.lanling.feature.family.model

import `in`.srain.cube.request.JsonData
import java.io.Serializable

class FamilyBanner(jsonData: JsonData) : Serializable {

    val title = jsonData.optString("title")
    val bannerImageUrl = jsonData.optString("bannerImageUrl")
    val linkUrl = jsonData.optString("linkUrl")
}

/*
 * One tab-bar item's name and description, plus the image URLs for its normal and selected states,
 * read from JSON.
 */
package com.obvovik.lanling.event.main

import `in`.srain.cube.request.JsonData

class TabBarEntity(jsonData: JsonData) {
    val name:String=jsonData.optString("name");
    val desc:String=jsonData.optString("desc");
    val normalImageUrl:String=jsonData.optString("normalImageUrl");
    val selectedImageUrl:String=jsonData.optString("selectedImageUrl");
}

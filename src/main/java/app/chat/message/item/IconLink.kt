package app.chat.message.item

import `in`.srain.cube.request.JsonData

/**
 * Each field is read once, when the link is built from jsonData.
 */
class IconLink(jsonData: JsonData) {
    val icon: String = jsonData.optString("icon")
    val number: Int = jsonData.optInt("number")
    val url: String = jsonData.optString("url")

    /** Non-zero while the activity the link points to is running. */
    val status: Int = jsonData.optInt("status")
}

package app.chat.message.item.card

import `in`.srain.cube.request.JsonData

/**
 * All card values are read once, when the item is constructed.
 */
class MatchCard(jsonData: JsonData) {

    val matchingRate = jsonData.optDouble("matchingRate")
    val manAvatar = jsonData.optString("manAvatar")
    val womanAvatar = jsonData.optString("womanAvatar")
    val desc = jsonData.optString("desc")
    val route = jsonData.optString("route")
}

/*
 * Holds a match card read from JSON and decides which avatar belongs to the current user by sex;
 * the session user is read again on every access of the avatar properties.
 */
package app.chat.message.item.card

import app.user.UserSession

import `in`.srain.cube.request.JsonData

class MatchCard(jsonData: JsonData) {

    val matchingRate = jsonData.optDouble("matchingRate")
    val manAvatar = jsonData.optString("manAvatar")
    val womanAvatar = jsonData.optString("womanAvatar")
    val desc = jsonData.optString("desc")
    val route = jsonData.optString("route")

    val matchNum: Double
        get() = matchingRate

    /** The current user's side of the match, by sex. */
    val avatarMeUrl: String
        get() = if (UserSession.currentUser.isMale) manAvatar else womanAvatar

    /**
     * Always returns the other of the two avatar fields from avatarMeUrl.
     */
    val avatarOtherUrl: String
        get() = if (UserSession.currentUser.isMale) womanAvatar else manAvatar

    val matchText: String
        get() = desc
}

/*
 * Reads mutable search filter values from JSON, each with a default when the key is absent: sex is
 * WOMAN when the current user is male and MAN otherwise, including when currentUser is null; ages
 * default to 18 and 70; verify defaults to all.
 */
package app.room.model

import app.user.UserSession
import `in`.srain.cube.request.JsonData

class SearchFilter(val config: JsonData) {
    var sex = config.optString("sex", if (UserSession.CurrentUserHolder.currentUser?.isMale == true) "WOMAN" else "MAN")!!
    var verify = config.optString("verify", "all")!!
    var minAge = config.optString("minAge", "18")!!
    var maxAge = config.optString("maxAge", "70")!!
    var province = config.optString("province")!!
    var city = config.optString("city")!!
}

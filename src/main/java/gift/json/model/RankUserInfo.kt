/*
 * Parses one ranking row from JSON. The id, name, avatar, count and rank fields are read as
 * strings. The user and the badge request are each built from a separate User.fromJson call on the
 * same object.
 */
package gift.json.model

import app.image.AvatarRequest
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

class RankUserInfo(jsonData: JsonData) {
    val userId: String = jsonData.optString("id")
    val userName: String = jsonData.optString("name")
    val avatarUrl: String = jsonData.optString("avatar")
    val count: String = jsonData.optString("count")
    var rankText: String = jsonData.optString("rank") ?: "--"
    val user: User = User.fromJson(jsonData)
    val badge: AvatarRequest = let {
        // The badge request comes from the user's avatar through setUserAvatarFit, with 0 as its
        // second argument.
        val b = AvatarRequest.Builder()
        b.setUserAvatarFit(User.fromJson(jsonData), 0)
        b.build()
    }
}

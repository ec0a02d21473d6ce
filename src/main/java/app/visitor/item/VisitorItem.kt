package app.visitor.item

import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

/**
 * One visit: who came (or whom one visited) and when. isTop marks the items of the top list.
 */
class VisitorItem(jsonData: JsonData) {
    val user: User = User.fromJson(jsonData.optJson("user"))
    val visitTime: String = jsonData.optString("visitTime")
    var isTop = false
}

/*
 * Holds the fields shared by every guard list row, read from a JSON object's user, days and
 * levelIcon entries.
 */
package app.guard.item

import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import app.list.ViewTypeItem

abstract class GuardItemBase(jsonData: JsonData) : ViewTypeItem {

    val user = User.fromJson(jsonData.optJson("user"))
    val days = jsonData.optInt("days")
    val levelIcon = jsonData.optString("levelIcon")
}

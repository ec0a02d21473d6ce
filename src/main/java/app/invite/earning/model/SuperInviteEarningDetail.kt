/*
 * Has the same shape as the plain earning record but reads only user id, avatar, name and amount
 * from the JSON. The avatar request uses the same size, placeholder and rounding, and the view
 * type is 0.
 */
package app.invite.earning.model

import app.image.ImageRequestConfig
import app.util.CommonUtils
import app.list.ViewTypeItem
import `in`.srain.cube.request.JsonData

class SuperInviteEarningDetail(jsonData: JsonData) : ViewTypeItem {
    val userId: Int = jsonData.optInt("userId")
    val avatar: String = jsonData.optString("avatar")
    val userName: String = jsonData.optString("userName")
    val amount: String = jsonData.optString("amount")
    val imageRequest = ImageRequestConfig.Builder().apply {
        useLocalPlaceholder = true
        setUrl(avatar)
        width = 40
        height = 40
        radius = CommonUtils.dpToPx(4).toFloat()
    }.build()

    override fun getViewType(): Int {
        return 0
    }
}

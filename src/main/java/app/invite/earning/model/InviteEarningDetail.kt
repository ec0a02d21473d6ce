/*
 * Builds one earning record from a JSON object. At construction it copies the user, amount, date,
 * description and reward fields into read-only properties. It also prepares a 40 by 40 avatar
 * image request with a local placeholder and a 4 dp corner radius, ready for its list row.
 */
package app.invite.earning.model

import app.image.ImageRequestConfig
import app.util.CommonUtils
import app.list.ViewTypeItem
import `in`.srain.cube.request.JsonData

class InviteEarningDetail(jsonData: JsonData) : ViewTypeItem {
    val userId: Int = jsonData.optInt("userId")
    val avatar: String = jsonData.optString("avatar")
    val userName: String = jsonData.optString("userName")
    val amount: String = jsonData.optString("amount")
    val date: String = jsonData.optString("date")
    val description: String = jsonData.optString("desc")
    val rewardType: String = jsonData.optString("rewardType")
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

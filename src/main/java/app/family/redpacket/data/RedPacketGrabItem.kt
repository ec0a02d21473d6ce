package app.family.redpacket.data

import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

/**
 * One grabber of a red packet: who, what they got, and an optional tag such as the best luck.
 */
class RedPacketGrabItem(jsonData: JsonData) {
    val user: User = User.fromJson(jsonData.optJson("user"))
    val desc: String = jsonData.optString("desc")
    val amount: String = jsonData.optString("amount")
    val tag: String? = jsonData.optString("tag")
}

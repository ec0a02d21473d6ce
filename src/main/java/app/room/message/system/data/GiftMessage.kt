/*
 * Parses a room gift message: top-level text plus an attributes object with gift info, recipient,
 * VIP data and two levels. The sender comes from UserManager by the gift's fromUid.
 */
package app.room.message.system.data

import app.user.UserManager
import call.signal.room.AVRoomMessage
import app.room.message.data.LorsaFenMessage
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.vip.model.VipInfo
import `in`.srain.cube.request.JsonData

class GiftMessage(json: JsonData) : LorsaFenMessage(json) {

    val attrsJson: JsonData = json.optJson(AVRoomMessage.KEY_ATTRS)

    val text: String = json.optString("text")

    val giftInfo: JsonData = attrsJson.optJson("giftInfo")
    val sender: User = UserManager.getInstance().ensureAndGetUser(giftInfo.optString("fromUid"))
    val toUser: User =
        User.fromJson(attrsJson.optJson("toUser"))
    private val vipInfo = VipInfo(attrsJson.optJson("vipInfo"))

    val generosityLevel: Int = attrsJson.optInt("generosityLevel")
    val charmLevel: Int = attrsJson.optInt("charmLevel")

    /**
     * 男性显示财富等级，否则显示魅力等级
     */
    val levelLabel = "Lv.${if (sender.isMale) generosityLevel else charmLevel}"
    /**
     * True if either level is positive, so levelLabel can still read "Lv.0", e.g. for a male
     * sender with generosityLevel 0 and charmLevel 3.
     */
    val hasLevel = generosityLevel > 0 || charmLevel > 0
    val nicknameColor = attrsJson.optString("nicknameColor")

    override fun getViewType(): Int {
        return 400
    }
}

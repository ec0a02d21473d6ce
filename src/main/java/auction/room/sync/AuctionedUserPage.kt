/*
 * Parses the auctioned user and turns the muteStatus and forbidStatus strings into flags, each
 * true only when its value equals "mute".
 */
package auction.room.sync

import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

class AuctionedUserPage(jsonData: JsonData) : AuctionSyncPage(jsonData) {

    val user: User = User.fromJson(json.optJson("user"))

    /** 是否被禁言 */
    var muted = false

    /** 是否被屏蔽 */
    var forbidden = false

    init {
        muted = "mute" == json.optString("muteStatus")
        forbidden = "mute" == json.optString("forbidStatus")
    }


    override fun getType(): String {
        return "auctionedUser"
    }
}

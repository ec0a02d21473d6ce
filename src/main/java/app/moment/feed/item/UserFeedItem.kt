/*
 * Builds one feed row from a JSON object by reading the top-level flags, the nested user object,
 * the VIP icon, the feed body, the tag and the topic list once at construction. Avatar (size 54)
 * and VIP badge (48x24 dp) image requests are built here, so binding code only reads finished
 * values. getViewType always returns 0.
 */
package app.moment.feed.item

import com.obvovik.base.model.User
import com.obvovik.lanling.feature.moment.model.Feed
import com.obvovik.lanling.feature.moment.model.FeedTopicItem
import app.image.AvatarRequest
import app.image.ImageRequestConfig
import app.util.CommonUtils
import `in`.srain.cube.request.JsonData
import app.list.ViewTypeItem

class UserFeedItem(jsonData: JsonData, val source: String) : ViewTypeItem {
    /**
     * This is a var because the sollatix state can change after parsing. Every other field is fixed
     * at construction.
     */
    var yetSollatix = jsonData.optBoolean("yetSollatix")
    val showSollatix = jsonData.optBoolean("showSollatix")
    val userJson = jsonData.optJson("user")
    val lantaRen = userJson.optBoolean("lantaRen")
    val liveRoom = userJson.optBoolean("liveRoom")
    val isLantaRen get() = lantaRen
    val isLiveRoom get() = liveRoom
    val user = User.fromJson(userJson)
    val soliloquy: String = userJson.optString("soliloquy")
    val age = userJson.optString("age")
    /**
     * True only when verify is exactly "success"; a missing or any other value gives false.
     */
    val verified = userJson.optString("verify") == "success"
    val isVerified get() = verified
    val userTag = userJson.optString("userTag")
    val vipIcon = jsonData.optJson("vipInfo").optString("icon")
    @JvmField
    val feed = Feed(jsonData.optJson("feed"))
    /**
     * Property initializers run in declaration order, so this must stay below user, and iconConfig
     * below vipIcon.
     */
    val avatarConfig = AvatarRequest.Builder().setUserAvatarFit(user, 54).build()
    val iconConfig = ImageRequestConfig.Builder().useLocalPlaceholder().setUrl(vipIcon)
            .setWidthInDP(48).setHeightInDP(24).build()
    val tag = jsonData.optString("tag")
    /**
     * Each element of the topics array is wrapped in a FeedTopicItem through parseTopicItem.
     */
    val topics: List<FeedTopicItem> = CommonUtils.mapList(jsonData.optJson("topics"), ::parseTopicItem)
    override fun getViewType(): Int {
        return 0
    }

    companion object {

        private fun parseTopicItem(jsonData: JsonData): FeedTopicItem {
            return FeedTopicItem(jsonData)
        }
    }
}

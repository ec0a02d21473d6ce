/*
 * Turns a like notification JSON into display data: liker, verification flag, like time and liked
 * feed, plus an 80x80 thumbnail from the feed's first image or an empty URL. A missing isRead
 * counts as read.
 */
package app.moment.feed.item.notice

import com.obvovik.base.model.User
import com.obvovik.lanling.feature.moment.model.Feed
import app.image.AvatarRequest
import app.image.ImageRequestConfig
import app.util.CommonUtils
import `in`.srain.cube.request.JsonData
import app.list.ViewTypeItem

class LikeNoticeItem(jsonData: JsonData) : ViewTypeItem {
    val user = User.fromJson(jsonData.optJson("user"))
    val feed = Feed(jsonData.optJson("feed"))
    val verified = jsonData.optJson("user").optString("verify") == "success"
    val updateTime = jsonData.optJson("likeInfo").optString("updateTimeDesc")
    val avatarConfig = AvatarRequest.Builder().setUserAvatarFit(user, 40).build()
    val imageConfig = ImageRequestConfig.Builder().useLocalPlaceholder()
            .setUrl(feed.images.firstOrNull() ?: "").setWidth(80).setHeight(80)
            .setRadiusPx(CommonUtils.dpToPx(8)).build()
    val isRead = jsonData.optBoolean("isRead", true)
    override fun getViewType(): Int {
        // Only text feeds get type 1; image and all other types share 0.
        if (feed.type == "text") return 1
        return 0
    }
}

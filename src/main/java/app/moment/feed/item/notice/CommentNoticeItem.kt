/*
 * Turns a comment notification JSON into display data: commenter, verification flag, comment text
 * and time, and the commented feed. The 80x80 thumbnail uses the feed's first image, or an empty
 * URL when it has none. A missing isRead counts as read, and image feeds get view type 0 while
 * every other type gets 1.
 */
package app.moment.feed.item.notice

import com.obvovik.base.model.User
import com.obvovik.lanling.feature.moment.model.Feed
import app.image.AvatarRequest
import app.image.ImageRequestConfig
import `in`.srain.cube.request.JsonData
import app.list.ViewTypeItem

class CommentNoticeItem(jsonData: JsonData) : ViewTypeItem {
    val user = User.fromJson(jsonData.optJson("user"))
    val verified = jsonData.optJson("user").optString("verify") == "success"
    val commentText = jsonData.optJson("commentInfo").optString("text")
    val commentTime = jsonData.optJson("commentInfo").optString("createTimeDes")
    val feed = Feed(jsonData.optJson("feed"))
    val avatarConfig = AvatarRequest.Builder().setUserAvatarFit(user, 40).build()
    val imageConfig = ImageRequestConfig.Builder().useLocalPlaceholder()
            .setUrl(feed.images.firstOrNull() ?: "").setWidth(80).setHeight(80)
            .setRadius(8f).build()
    val isRead = jsonData.optBoolean("isRead", true)
    override fun getViewType(): Int {
        return when (feed.type) {
            "image" -> 0
            else -> 1
        }

    }
}

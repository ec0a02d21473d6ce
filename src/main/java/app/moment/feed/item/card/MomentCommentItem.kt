/*
 * Parses a comment row, taking the author from the top-level user and building a ReplyComment from
 * the nested comment object, whose own user becomes the replied-to user.
 */
package app.moment.feed.item.card

import com.obvovik.base.model.User
import app.image.AvatarRequest
import app.moment.feed.item.ReplyComment
import `in`.srain.cube.request.JsonData
import app.list.ViewTypeItem

class MomentCommentItem(jsonData: JsonData, val momentUid: String) : ViewTypeItem {
    val user = User.fromJson(jsonData.optJson("user"))
    val avatarConfig = AvatarRequest.Builder().setUserAvatarFit(user, 40).build()
    /**
     * run makes the comment object the receiver, so the reads below come from it, not from the
     * root.
     */
    val comment = jsonData.optJson("comment").run {
        val id = optString("id")
        val text = optString("text")
        val replyTo = User.fromJson(optJson("user"))
        val time = optString("createTimeDes")
        ReplyComment(id, text, replyTo, time)
    }

    override fun getViewType(): Int {
        return 0
    }
}

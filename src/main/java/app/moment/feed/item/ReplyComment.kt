/*
 * Immutable comment record; commentId and cid both return id.
 */
package app.moment.feed.item

import com.obvovik.base.model.User

class ReplyComment(val id: String, val content: String, val replyTo: User, val time: String) {
    val commentId get() = id
    val cid get() = id
}

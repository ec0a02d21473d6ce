package app.moment.feed.topic.notice

import app.moment.feed.item.notice.CommentNoticeItem as CommentNotice

/** A comment notice on an image moment (view type 0). */
class CommentNoticeItem : NoticeRowHolder<CommentNotice>(true) {
    override fun showData(position: Int, data: CommentNotice) =
        showRow(data.user, data.avatarConfig, data.commentText, data.commentTime, data.feed, data.imageConfig, data.isRead)
}

/** A comment notice on any other moment (view type 1): the moment's text stands for it. */
class CommentNoticeLoader : NoticeRowHolder<CommentNotice>(false) {
    override fun showData(position: Int, data: CommentNotice) =
        showRow(data.user, data.avatarConfig, data.commentText, data.commentTime, data.feed, data.imageConfig, data.isRead)
}

package app.moment.feed.topic.notice

import app.moment.feed.item.notice.LikeNoticeItem as LikeNotice
import com.weldeto.haitangjiaoyou.R
import app.util.CommonUtils

/** A like notice on a moment with images (view type 0). */
class LikeNoticeItem : NoticeRowHolder<LikeNotice>(true) {
    override fun showData(position: Int, data: LikeNotice) =
        showRow(data.user, data.avatarConfig, CommonUtils.getStringRes(R.string.moment_like), data.updateTime, data.feed, data.imageConfig, data.isRead)
}

/** A like notice on a text moment (view type 1): the moment's text stands for it. */
class LikeNoticeLoader : NoticeRowHolder<LikeNotice>(false) {
    override fun showData(position: Int, data: LikeNotice) =
        showRow(data.user, data.avatarConfig, CommonUtils.getStringRes(R.string.moment_like), data.updateTime, data.feed, data.imageConfig, data.isRead)
}

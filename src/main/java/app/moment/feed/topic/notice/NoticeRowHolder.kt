/*
 * Subclasses pass showImage and call showRow from their showData. createView decides once, from
 * showImage, whether the feed image view or the feed text view is visible, and showRow fills only
 * that one. The click listener opens the moment whose id showRow last stored, so feedId carries
 * the id from binding to the tap.
 */
package app.moment.feed.topic.notice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.list.DataRowHolder
import app.track.ClickTracker
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.moment.model.Feed
import com.obvovik.lanling.router.Router
import com.weldeto.haitangjiaoyou.R
import e.i0.app.init.ActivityHolder

/**
 * One row of the moment notices: who, what, when, and the moment it is about (its first image,
 * or its text when [showImage] is false). A tap opens that moment.
 */
abstract class NoticeRowHolder<T>(private val showImage: Boolean) : DataRowHolder<T>() {
    private lateinit var root: View
    private var feedId = ""

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        root = inflater.inflate(R.layout.item_moment_notice, parent, false)
        // Set here rather than in showRow because showImage is fixed for the holder's whole life.
        root.findViewById<View>(R.id.notice_feed_image).visibility = if (showImage) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.notice_feed_text).visibility = if (showImage) View.GONE else View.VISIBLE
        root.setOnClickListener { v ->
            ClickTracker.trackClick(v)
            Router.getInstance().openMomentDetail(ActivityHolder.getInstance().activity, feedId)
        }
        return root
    }

    fun showRow(user: User, avatar: ImageRequestConfig, content: String, time: String, feed: Feed,
                feedImage: ImageRequestConfig, isRead: Boolean) {
        // Stored before anything else so that, after recycling, a tap opens this row's moment and
        // not the previous one.
        feedId = feed.id
        AvatarBinder.bind(root.findViewById<SimpleDraweeView>(R.id.notice_avatar), avatar)
        root.findViewById<TextView>(R.id.notice_name).text = user.name
        root.findViewById<TextView>(R.id.notice_content).text = content
        root.findViewById<TextView>(R.id.notice_time).text = time
        // The unread mark shows only while isRead is false.
        root.findViewById<View>(R.id.notice_unread).visibility = if (isRead) View.GONE else View.VISIBLE
        // Only the view made visible in createView is bound; the hidden one is left untouched.
        if (showImage) {
            AvatarBinder.bind(root.findViewById<SimpleDraweeView>(R.id.notice_feed_image), feedImage)
        } else {
            root.findViewById<TextView>(R.id.notice_feed_text).text = feed.text
        }
    }
}

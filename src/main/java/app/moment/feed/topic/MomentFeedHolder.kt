/*
 * Shows one moment as a feed row and handles its clicks, following the same
 * createView-then-showData pattern as the card holder, with more behaviour. showData fills the
 * views from a UserFeedItem and finally tags the avatar, like, sollatix, more and root views with
 * that item. The listeners read the item back from those tags. The avatar runs a RoomData status
 * request whose callback opens the room list or the user page. The sollatix button either opens a
 * chat or sends a sollatix and logs a "greet" event. showData also loads a membership image with
 * Glide, shows a tag in place of the age and icon views, and hides topics for the "topic_feed"
 * source.
 */
package app.moment.feed.topic

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.applog.tracker.Tracker
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.UserDecorateIconUpdateEvent
import com.obvovik.lanling.feature.moment.data.MomentAction
import com.obvovik.lanling.feature.moment.data.MomentData
import com.obvovik.lanling.feature.moment.model.FeedTopicItem
import com.obvovik.lanling.feature.room.data.RoomData
import com.obvovik.lanling.router.Router
import app.request.EventRequestFactory
import e.i0.app.init.ActivityHolder
import app.databinding.MomentItemBinding
import com.obvovik.lanling.widget.momentgrid.MomentGridLayoutView
import app.moment.action.DeleteMomentDialog
import app.moment.action.ReportMomentDialog
import app.moment.feed.item.UserFeedItem
import app.image.AvatarBinder
import app.room.effect.NameStyler
import display.AnalyticsManager
import app.base.dialog.LifecycleActivity as HostActivity
import app.list.ViewHolderBase as ListItemHolderBase
import app.list.MultiTypeAdapter as HolderListAdapter
import app.ui.debounce.DebouncedClickListener
import app.util.CommonUtils.getStringRes
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.onClick

internal class MomentFeedHolder : ListItemHolderBase() {
    /**
     * Set only in createView; showData depends on it being assigned first.
     */
    lateinit var viewBinding: MomentItemBinding

    private val moreClickListener = MomentMoreClickListener()
    private val sollatixClickListener = MomentSollatixClickListener()
    private val detailClickListener = MomentDetailClickListener()
    private val likeClickListener = View.OnClickListener { v ->
        onLikeClick(v)
    }
    private val roomClickListener = MomentRoomClickListener()

    /**
     * Holds the item's topic list for topicList, refilled on every bind.
     */
    private val commentAdapter = HolderListAdapter<FeedTopicItem>()

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val v = MomentItemBinding.inflate(layoutInflater, parent, false)
        viewBinding = v
        // The avatar click goes through a room status request before any navigation.
        v.avatar.setOnClickListener(roomClickListener)
        v.sollatixLayout.sollatixView.setOnClickListener(sollatixClickListener)
        v.moreButton.setOnClickListener(moreClickListener)
        v.like.onClick(likeClickListener)
        v.root.setOnClickListener(detailClickListener)
        commentAdapter.setViewHolderClass(0, null, FeedTopicViewHolder::class.java, 3)
        v.topicList.adapter = commentAdapter
        return v.root
    }

    override fun showData(position: Int, data: Any?) {
        val moment = data as UserFeedItem
        viewBinding.nameView.text = moment.user.name
        NameStyler.applyNameStyle(viewBinding.nameView, moment.user.nicknameColor)
        // Shown only for someone else's moment when showSollatix is set; for example an owner's
        // moment with showSollatix true stays GONE.
        viewBinding.sollatixLayout.sollatixView.visibility = if (!moment.feed.isOwner && moment.showSollatix) View.VISIBLE else View.GONE
        // The selected state follows yetSollatix, so the button can look different once a sollatix
        // has been sent.
        viewBinding.sollatixLayout.sollatixView.isSelected = moment.yetSollatix
        viewBinding.sollatixLayout.sollatixView.text = if (moment.yetSollatix) "" else ""
        viewBinding.addressView.text = moment.feed.address
        AvatarBinder.instance.bind(viewBinding.avatar, moment.avatarConfig)
        AvatarBinder.instance.bind(viewBinding.iconView, moment.iconConfig)
        // tag the decoration view with its user and post the decoration update
        viewBinding.avatarDecoration.setTag(687865856, moment.user)
        UserDecorateIconUpdateEvent(moment.user).postSticky()
        viewBinding.verifiedLayout.verifiedView.visibility = if (moment.verified) View.VISIBLE else View.GONE
        viewBinding.verifiedLayout.verifiedView.isSelected = moment.verified
        val text = moment.feed.text
        if (!TextUtils.isEmpty(text)) {
            viewBinding.soliloquyView.visibility = View.VISIBLE
            viewBinding.soliloquyView.text = text
        } else {
            viewBinding.soliloquyView.visibility = View.GONE
        }

        val membershipLabel = moment.user.membershipLabel
        // A null or empty label hides the view; otherwise Glide loads the label as an image source
        // into it.
        if (TextUtils.isEmpty(membershipLabel)) {
            viewBinding.membershipView.visibility = View.GONE
        } else {
            viewBinding.membershipView.visibility = View.VISIBLE
            com.bumptech.glide.Glide.with(viewBinding.membershipView.context).load(membershipLabel).into(viewBinding.membershipView)
        }

        (viewBinding.vipIconView as MomentGridLayoutView).bindMoment(moment, position)
        // Same priority as the card holder: lantaRen wins over liveRoom when both are set.
        if (moment.lantaRen) {
            viewBinding.roomLabelView.visibility = View.VISIBLE
            viewBinding.roomLabelView.setAnimation("airbnb_loader/voice_room_enter_text_label.json")
        } else if (moment.liveRoom) {
            viewBinding.roomLabelView.visibility = View.VISIBLE
            viewBinding.roomLabelView.setAnimation("airbnb_loader/live_room_enter_text_label.json")
        } else {
            viewBinding.roomLabelView.visibility = View.GONE
        }

        // An empty tag shows the age and icon views and hides tagView; a non-empty tag swaps them.
        // Every branch sets all three visibilities so recycled rows stay consistent.
        if (TextUtils.isEmpty(moment.tag)) {
            // bindUser runs only in this branch, so the age view is not refreshed while a tag is
            // shown.
            viewBinding.age.bindUser(moment.user)
            viewBinding.age.visibility = View.VISIBLE
            viewBinding.iconView.visibility = View.VISIBLE
            viewBinding.tagView.visibility = View.GONE
        } else {
            viewBinding.tagView.text = moment.tag
            viewBinding.tagView.visibility = View.VISIBLE

            viewBinding.age.visibility = View.GONE
            viewBinding.iconView.visibility = View.GONE
        }

        viewBinding.like.isSelected = moment.feed.liked
        viewBinding.like.text = if (moment.feed.likeCount == 0) {
            getStringRes(R.string.moment_like)
        } else {
            moment.feed.likeCount.toString()
        }
        viewBinding.commentView.text = if (moment.feed.commentCount == 0) {
            getStringRes(R.string.moment_comment)
        } else {
            moment.feed.commentCount.toString()
        }

        // The adapter is filled even when the list ends up hidden.
        commentAdapter.setList(moment.topics)
        commentAdapter.notifyDataSetChanged()
        // For example, two topics with source "topic_feed" give GONE, while the same topics from
        // any other source give VISIBLE.
        viewBinding.topicList.visibility = if (moment.topics.isNotEmpty() && moment.source != "topic_feed") View.VISIBLE else View.GONE

        // All five tagged views match the five listeners attached in createView.
        viewBinding.avatar.setViewTagSimple(moment)
        viewBinding.like.setViewTagSimple(moment)
        viewBinding.sollatixLayout.sollatixView.setViewTagSimple(moment)
        viewBinding.moreButton.setViewTagSimple(moment)
        viewBinding.root.setViewTagSimple(moment)
    }

    class MomentRoomClickListener : DebouncedClickListener() {
        override fun onSingleClick(view: View) {
            // Returns early when the view has no item or the current activity is not a
            // HostActivity.
            val moment = view.getTagCached() as UserFeedItem? ?: return
            val activity = ActivityHolder.getInstance().activity as? HostActivity ?: return

            // A liveRoom moment reports "square_post" as its origin; any other moment reports
            // "moments_icon".
            val from = if (moment.liveRoom) {
                "square_post"
            } else {
                "moments_icon"
            }

            // A fresh tag object is made per click and passed to the request.
            val requestTag = Any()
            val userId = moment.user.uid
            val callback = Runnable {
                navigateToRoom(moment, activity, from)
            }
            // Navigation runs only through this callback, so nothing opens until RoomData invokes
            // it.
            RoomData.getUserLantaRenStatus(requestTag, userId, from, callback)
        }

        companion object {
            /**
             * The `from` value passes through unchanged. lantaRen is read when the callback runs:
             * true opens the room list, false opens the user's page.
             */
            fun navigateToRoom(moment: UserFeedItem, activity: HostActivity, from: String) {
                if (moment.lantaRen) {
                    Router.getInstance().openRoomList(activity, from)
                } else {
                    Router.getInstance().openUserActivity(activity, moment.user, from = from)
                }
            }
        }
    }

    class MomentDetailClickListener : DebouncedClickListener() {
        override fun onSingleClick(view: View) {
            val activity = EventRequestFactory.getActivity(view, "") ?: return
            val moment = view.getTagCached() as UserFeedItem? ?: return
            Router.getInstance().openMomentDetail(activity, moment.feed.id)
        }
    }

    class MomentSollatixClickListener : DebouncedClickListener() {
        override fun onSingleClick(view: View) {
            val moment = view.getTagCached() as UserFeedItem? ?: return
            val uid = moment.user.uid
            // A moment already marked yetSollatix opens a chat with the poster. Otherwise a
            // sollatix is sent with the item's source and a "greet" event with from=moment is
            // logged. The button's selected state is not changed here and only follows yetSollatix
            // on the next showData.
            if(moment.yetSollatix){
                Router.getInstance().openChat(uid, "", "moment")
            }else{
            val requestTag = Any()
            val source = moment.source
            MomentAction.sollatix(requestTag, uid, source)

            val bundle = Bundle().apply {
                putString("from", "moment")
            }
            val tracker = AnalyticsManager.getInstance().tracker
            // A null tracker skips the event, but destroy below still runs.
            if (tracker != null) {
                tracker.track("greet", bundle)
            }
            AnalyticsManager.getInstance().destroy()
            }
        }
    }

    class MomentMoreClickListener : DebouncedClickListener() {
        override fun onSingleClick(view: View) {
            val moment = view.getTagCached() as UserFeedItem? ?: return
            // Same split as the card holder: owners delete, others report.
            if (moment.feed.isOwner) {
                deleteMoment(moment)
            } else {
                reportMoment(moment)
            }
        }

        private fun deleteMoment(moment: UserFeedItem) {
            // The dialog shows only when the current activity is a HostActivity.
            val activity = ActivityHolder.getInstance().activity as? HostActivity ?: return
            DeleteMomentDialog.newInstance(moment.user.uid, moment.feed.id).show(activity.supportFragmentManager, "MomentDeleteDialog")
        }

        private fun reportMoment(moment: UserFeedItem) {
            val activity = ActivityHolder.getInstance().activity as? HostActivity ?: return
            // The images are copied into a new ArrayList for the dialog.
            ReportMomentDialog.newInstance(moment.feed.id, "", ArrayList(moment.feed.images)).show(activity.supportFragmentManager, "MomentReportDialog")
        }
    }

    companion object {
        private fun onLikeClick(view: View) {
            Tracker.onClick(view)
            val moment = view.getTagCached() as UserFeedItem? ?: return
            // The flip comes before likeMoment, which receives the new selected value; the count
            // text waits for the next bind.
            view.isSelected = !view.isSelected
            MomentData.likeMoment(Any(), moment, view.isSelected)
        }
    }
}

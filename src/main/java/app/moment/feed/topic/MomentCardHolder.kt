/*
 * Shows one moment as a card row in a list. createView inflates the layout once, attaches shared
 * click listeners and sets up the nested topic adapter. showData fills the views from a
 * UserFeedItem and then stores that item as a tag on the like, more and root views. Each listener
 * reads the item back from the clicked view's tag, so one listener instance serves the holder
 * across recycling. The more button opens a delete or a report dialog, the root opens the detail
 * page, and the like button toggles the like state.
 */
package app.moment.feed.topic

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.applog.tracker.Tracker
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.UserDecorateIconUpdateEvent
import com.obvovik.lanling.feature.moment.data.MomentData
import com.obvovik.lanling.feature.moment.model.FeedTopicItem
import com.obvovik.lanling.router.Router
import app.request.EventRequestFactory
import e.i0.app.init.ActivityHolder
import app.moment.action.DeleteMomentDialog
import app.moment.action.ReportMomentDialog
import app.moment.feed.item.UserFeedItem
import app.databinding.MomentItemBinding
import com.obvovik.lanling.widget.momentgrid.MomentGridLayoutView
import app.image.AvatarBinder
import app.room.effect.NameStyler
import app.base.dialog.LifecycleActivity as HostActivity
import app.list.ViewHolderBase as ListItemHolderBase
import app.list.MultiTypeAdapter as HolderListAdapter
import app.ui.debounce.DebouncedClickListener
import app.util.CommonUtils.getStringRes
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.onClick

internal class MomentCardHolder : ListItemHolderBase() {
    /**
     * Assigned only in createView, so showData must run after it or reading this throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: MomentItemBinding

    /**
     * Created once per holder and never rebound; these listeners hold no item and take the current
     * one from the view tag on each click.
     */
    private val moreClickListener = MomentCardMoreClickListener()
    private val likeClickListener = View.OnClickListener { v ->
        onLikeClick(v)
    }
    private val detailClickListener = MomentCardDetailClickListener()

    init {
        // the back listener is built but not attached to any view
        BackClickListener()
    }

    /**
     * One adapter per holder; its list is replaced wholesale on every showData.
     */
    private val topicAdapter = HolderListAdapter<FeedTopicItem>()

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val v = MomentItemBinding.inflate(layoutInflater, parent, false)
        viewBinding = v
        v.moreButton.setOnClickListener(moreClickListener)
        v.like.onClick(likeClickListener)
        v.root.setOnClickListener(detailClickListener)
        topicAdapter.setViewHolderClass(0, null, FeedTopicViewHolder::class.java, 1)
        v.topicList.adapter = topicAdapter
        // This card keeps the sollatix view hidden, and showData never changes it, so it stays
        // gone through every rebind.
        v.sollatixLayout.sollatixView.visibility = View.GONE
        return v.root
    }

    override fun showData(position: Int, data: Any?) {
        // A null or non-UserFeedItem value throws here rather than leaving the row empty.
        val moment = data as UserFeedItem
        AvatarBinder.instance.bind(viewBinding.avatar, moment.avatarConfig)
        // tag the decoration view with its user and post the decoration update
        viewBinding.avatarDecoration.setTag(687865856, moment.user)
        UserDecorateIconUpdateEvent(moment.user).postSticky()
        viewBinding.nameView.text = moment.user.name
        NameStyler.applyNameStyle(viewBinding.nameView, moment.user.nicknameColor)
        AvatarBinder.instance.bind(viewBinding.iconView, moment.iconConfig)
        viewBinding.verifiedLayout.verifiedView.visibility = if (moment.verified) View.VISIBLE else View.GONE
        viewBinding.verifiedLayout.verifiedView.isSelected = moment.verified
        val text = moment.feed.text
        // TextUtils.isEmpty treats null and "" alike, so both hide the text; both branches set
        // visibility so a recycled row never keeps the previous item's state.
        if (!TextUtils.isEmpty(text)) {
            viewBinding.soliloquyView.visibility = View.VISIBLE
            viewBinding.soliloquyView.text = text
        } else {
            viewBinding.soliloquyView.visibility = View.GONE
        }
        viewBinding.addressView.text = moment.feed.address
        (viewBinding.vipIconView as MomentGridLayoutView).bindMoment(moment, position)

        // lantaRen is checked first, so an item with both flags set shows the voice room label.
        if (moment.lantaRen) {
            viewBinding.roomLabelView.visibility = View.VISIBLE
            viewBinding.roomLabelView.setAnimation("airbnb_loader/voice_room_enter_text_label.json")
        } else if (moment.liveRoom) {
            viewBinding.roomLabelView.visibility = View.VISIBLE
            viewBinding.roomLabelView.setAnimation("airbnb_loader/live_room_enter_text_label.json")
        } else {
            viewBinding.roomLabelView.visibility = View.GONE
        }

        viewBinding.age.bindUser(moment.user)

        viewBinding.like.isSelected = moment.feed.liked
        // A zero count shows the label string instead of "0"; for example likeCount 0 gives
        // moment_like and 12 gives "12".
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

        viewBinding.topicList.visibility = if (moment.topics.isNotEmpty()) View.VISIBLE else View.GONE
        // notifyDataSetChanged redraws every topic after the list swap, since no diff is computed.
        topicAdapter.setList(moment.topics)
        topicAdapter.notifyDataSetChanged()

        // Tags are written last; a click on a view that was never tagged makes its listener return
        // without acting.
        viewBinding.like.setViewTagSimple(moment)
        viewBinding.moreButton.setViewTagSimple(moment)
        viewBinding.root.setViewTagSimple(moment)
    }

    class MomentCardDetailClickListener : DebouncedClickListener() {
        override fun onSingleClick(view: View) {
            // Does nothing unless both an activity can be resolved from the view and the view
            // carries an item.
            val activity = EventRequestFactory.getActivity(view, "") ?: return
            val moment = view.getTagCached() as UserFeedItem? ?: return
            Router.getInstance().openMomentDetail(activity, moment.feed.id)
        }
    }

    class MomentCardMoreClickListener : DebouncedClickListener() {
        override fun onSingleClick(view: View) {
            val moment = view.getTagCached() as UserFeedItem? ?: return
            // Owners get the delete dialog with their uid and the feed id; everyone else gets the
            // report dialog.
            if (moment.feed.isOwner) {
                deleteMoment(moment)
            } else {
                reportMoment(moment)
            }
        }

        private fun deleteMoment(moment: UserFeedItem) {
            // The dialog opens only when ActivityHolder's current activity is a HostActivity;
            // otherwise the click is dropped.
            val activity = ActivityHolder.getInstance().activity as? HostActivity ?: return
            DeleteMomentDialog.newInstance(moment.user.uid, moment.feed.id).show(activity.supportFragmentManager, "MomentDeleteDialog")
        }

        private fun reportMoment(moment: UserFeedItem) {
            val activity = ActivityHolder.getInstance().activity as? HostActivity ?: return
            // ArrayList(...) copies the feed images into a new list for the dialog.
            ReportMomentDialog.newInstance(moment.feed.id, "", ArrayList(moment.feed.images)).show(activity.supportFragmentManager, "MomentReportDialog")
        }
    }

    class BackClickListener : DebouncedClickListener() {
        override fun onSingleClick(view: View) {
            val activity = EventRequestFactory.getActivity(view, "")
            activity?.finishAfterTransition()
        }
    }

    companion object {
        private fun onLikeClick(view: View) {
            Tracker.onClick(view)
            val moment = view.getTagCached() as UserFeedItem? ?: return
            // The selection is flipped before the data call and its new value is sent as the like
            // state; the like count text is not changed here.
            view.isSelected = !view.isSelected
            MomentData.likeMoment(Any(), moment, view.isSelected)
        }
    }
}

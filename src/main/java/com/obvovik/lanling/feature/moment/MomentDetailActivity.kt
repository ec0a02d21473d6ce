/*
 * Shows one moment, fetched by the "key_feed_id" intent extra, and lets the viewer like it,
 * comment or reply, send a sollatix to the author or open a chat, delete or report it, and browse
 * comment and like lists in two tabs. onCreateSafelyAfterAppFinishInit wires the click listeners,
 * binds MomentDetailEventHandler to AppEventBus, and then calls initData to enqueue the detail
 * request. The companion's showMomentData fills the views from a MomentDetailEvent and stores its
 * UserFeedItem as the view tag on each action view. Every click handler reads that tag back and
 * returns silently until data has been shown.
 */
package com.obvovik.lanling.feature.moment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.UserDecorateIconUpdateEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.CoinSollatixEvent
import com.obvovik.lanling.event.moment.detail.CommentMomentEvent
import com.obvovik.lanling.event.moment.detail.MomentDetailEvent
import com.obvovik.lanling.event.room.UserLantaRenInfoEvent
import com.obvovik.lanling.feature.moment.data.MomentDataCommentHandler as MomentCommentRequestHandler
import com.obvovik.lanling.feature.moment.data.MomentData
import com.obvovik.lanling.feature.room.data.UserLantaRenStatusHandler
import com.obvovik.lanling.router.Router
import app.common.core.PlayerConfig
import app.track.ClickTracker
import app.core.analytics.AnalyticsTracker
import app.core.base.request.RequestBuilder
import e.i0.app.init.ToastHelper
import app.user.UserSession
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import coin.sollatix.CoinSollatixRequester
import moment.handler.MomentDetailSollatixHandler
import moment.handler.MomentDetailEventHandler
import app.moment.detail.lists.CommentListFragment
import app.moment.detail.lists.LikeListFragment
import app.moment.action.DeleteMomentDialog
import app.moment.action.ReportMomentDialog
import app.moment.feed.item.UserFeedItem
import app.moment.feed.item.card.MediaFeedItem
import app.moment.feed.item.card.MomentCommentItem
import app.core.client.feature.moment.view.holder.TopicHeaderViewHolder
import app.core.client.feature.moment.view.holder.TopicItemViewHolder
import app.image.AvatarBinder
import app.room.effect.NameStyler
import app.base.dialog.BaseFragment
import app.dialog.list.BoardPagerAdapter
import app.dialog.list.text.SimpleTextWatcher
import app.ui.tab.ScaleTabAdapterBadge
import app.moment.photo.CollectionUtils
import app.list.MultiTypeAdapter
import display.AnalyticsManager
import cn.dreamtobe.kpswitch.util.KeyboardUtil as KeyboardHelper
import net.lucode.hackware.magicindicator.ViewPagerHelper
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_moment_detail.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import app.util.CommonUtils.disposeAll
import app.util.CommonUtils.dpToPx
import app.util.CommonUtils.getStringRes
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.onClick

class MomentDetailActivity : ToolbarActivity() {
    /**
     * Plain object used only for its identity; the same instance is passed to the detail, like,
     * comment and sollatix requests.
     */
    val requestTag = Any()
    /**
     * Starts as null and is handed to disposeAll in onDestroy.
     */
    var disposable: io.reactivex.disposables.Disposable? = null
    /**
     * Media list adapter; showMomentData replaces its items with the feed's imageDetailList and
     * then notifies the whole data set.
     */
    val imageAdapter = MultiTypeAdapter<MediaFeedItem>()
    /**
     * Author uid, empty until showMomentData runs, so until then onCoinSollatixEvent compares
     * event uids against an empty string.
     */
    var momentUid: String = ""
    /**
     * Stays null until the first detail response; showMomentData builds the tab fragments only
     * while it is null, so a later reload refreshes the header without rebuilding the pager.
     */
    var fragments: MutableList<BaseFragment>? = null

    override fun onBackPressed() {
        // PlayerConfig gets the first chance at the press; a true result consumes it and the
        // activity stays open.
        if (PlayerConfig.handleBackPress(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setLightStatusBar()

        // The layout must be set before any synthetic view property such as moment_images is
        // touched.
        setContentView(R.layout.activity_moment_detail)

        initToolbar()

        title = getStringRes(R.string.moment_detail)
        // Both view types are registered with their holder classes before the adapter is attached
        // to moment_images.
        imageAdapter.register(0, null, TopicHeaderViewHolder::class.java, 9)
        imageAdapter.register(1, null, TopicItemViewHolder::class.java, 1)
        moment_images.adapter = imageAdapter

        avatar.setOnClickListener { v ->
            ClickTracker.trackClick(v)
            // The tag is the UserFeedItem set in showMomentData; tapping your own avatar does
            // nothing, any other opens that user's page.
            val item = v.getTagCached() as UserFeedItem? ?: return@setOnClickListener
            val user = item.user ?: return@setOnClickListener
            if (UserSession.isCurrentUser(user.uid)) return@setOnClickListener
            Router.getInstance().openUserActivity(this, user, false, "moments_icon")
        }

        action.setOnClickListener { v ->
            ClickTracker.trackClick(v)
            val feedItem = v.getTagCached() as UserFeedItem? ?: return@setOnClickListener
            val user = feedItem.user ?: return@setOnClickListener
            // Your own moment gets a delete dialog keyed by uid and feed id; anyone else's gets a
            // report dialog with the feed id, an empty string and a new list copied from its
            // images.
            if (UserSession.isCurrentUser(user.uid)) {
                DeleteMomentDialog.Companion.newInstance(user.uid, feedItem.feed.id).show(supportFragmentManager, "MomentDeleteDialog")
            } else {
                ReportMomentDialog.Companion.newInstance(feedItem.feed.id, "", ArrayList(feedItem.feed.images)).show(supportFragmentManager, "MomentReportDialog")
            }
        }

        // The safe call leaves the callback unset when the layout has no sollatix_svga view.
        sollatix_svga?.callback = MomentDetailSollatixHandler(this)

        sollatix_button.setOnClickListener { v ->
            ClickTracker.trackClick(v)
            val item = v.getTagCached() as UserFeedItem? ?: return@setOnClickListener
            val user = item.user ?: return@setOnClickListener
            // Selected means a sollatix was already sent, set from item.yetSollatix or by
            // onCoinSollatixEvent; then a tap opens the chat, otherwise it sends the request and
            // logs a "greet" event with from=moment_detail, skipped when the tracker is null.
            if (sollatix_button.isSelected) {
                Router.getInstance().openChat(user.uid, "", "moment_detail")
            } else {
                CoinSollatixRequester.sendSollatixRequest(requestTag, user.uid, null, "chat_square")

                val params = Bundle()
                params.putString("from", "moment_detail")
                val tracker = AnalyticsManager.getInstance().tracker as AnalyticsTracker?
                tracker?.logEvent("greet", params)
                AnalyticsManager.getInstance().flush()
            }
        }

        like.onClick { v ->
            val item = v.getTagCached() as UserFeedItem? ?: return@onClick
            // The selection flips before the request so the button reacts at once; likeMoment
            // receives the new state, and updateLikeCount later reads the same state to move the
            // count.
            v.isSelected = !v.isSelected
            MomentData.likeMoment(requestTag, item, v.isSelected)
        }

        edit_text.addTextChangedListener(CommentTextWatcher())

        comment.setOnClickListener { v ->
            ClickTracker.trackClick(v)
            // Clearing the reply target first makes the next send a top-level comment rather than
            // a reply.
            edit_text.setViewTagSimple(null)
            resetCommentInput()
            KeyboardHelper.showKeyboard(edit_text)
        }

        send_button.onClick { v ->
            val item = v.getTagCached() as UserFeedItem? ?: return@onClick
            val contents: String = edit_text.text.toString()
            val fid = item.feed.id
            // A tagged comment means the new text is a reply to it
            val tag = edit_text.getTagCached() as MomentCommentItem?
            val puid = tag?.user?.uid ?: ""
            val pcid = tag?.comment?.commentId ?: ""

            // Empty text never reaches the server; the watcher also hides the button then, so this
            // is a second guard.
            if (TextUtils.isEmpty(contents)) return@onClick

            // Blocks repeat taps while the request is pending; within this class only
            // resetCommentInput enables it again.
            send_button.isEnabled = false

            val requestBuilder = RequestBuilder.create(CommentMomentEvent::class.java)
            requestBuilder.requestData.setRequestUrl(ApiUrls.MOMENT_COMMENT)
            requestBuilder.request.setPostEventWhenFail(true)
            requestBuilder.requestData.addPostData("fid", fid)
            requestBuilder.requestData.addPostData("puid", puid)
            requestBuilder.requestData.addPostData("pcid", pcid)
            requestBuilder.requestData.addPostData("text", edit_text.text.toString())
            // The handler gets the shared requestTag plus the reply target uid and feed id.
            requestBuilder.request.setRequestHandler(MomentCommentRequestHandler(requestTag, puid, fid))
            requestBuilder.request.enqueue()
        }

        // The handler is bound before initData enqueues the detail request.
        AppEventBus.bindContainerAndHandler(this, MomentDetailEventHandler(this))
        initData()
    }

    /**
     * Clears text and reply target, restores the default hint and re-enables sending; clearing the
     * text also makes the watcher hide send_button.
     */
    fun resetCommentInput() {
        send_button.isEnabled = true
        edit_text.setText("")
        edit_text.setViewTagSimple(null)
        edit_text.hint = getStringRes(R.string.moment_comment_hint)
    }

    /**
     * Enqueues the detail request with the feed id as the "fid" query value; with no id it returns
     * and the screen keeps its empty views. reloadData calls it again.
     */
    fun initData() {
        val feedId = intent.getStringExtra("key_feed_id")
        if (feedId == null) {
            return
        }
        val request = JsonEventRequest(requestTag, MomentDetailEvent::class.java)
        val requestData = request.requestData
        requestData.addQueryData("fid", feedId)
        request.setPostEventWhenFail(true)
        requestData.setRequestUrl(ApiUrls.MOMENT_DETAIL)
        request.enqueue()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the superclass teardown.
        disposeAll(disposable)
    }

    inner class CommentTextWatcher : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The send button is shown only while the input holds at least one character.
            send_button.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
        }
    }

    companion object {
        /**
         * Re-requests the detail; since fragments already exist, only header views and counts are
         * refreshed.
         */
        fun reloadData(activity: MomentDetailActivity) {
            activity.initData()
        }

        /**
         * Stores the comment as edit_text's tag, which the send handler turns into puid and pcid,
         * and puts the comment author's name into the hint; comment clicks and resetCommentInput
         * clear it.
         */
        fun showReplyHint(activity: MomentDetailActivity, comment: MomentCommentItem) {
            activity.edit_text.setViewTagSimple(comment)
            activity.edit_text.hint = getStringRes(R.string.moment_reply_hint_prefix, comment.user.name)
        }

        fun onCoinSollatixEvent(activity: MomentDetailActivity, event: CoinSollatixEvent) {
            // Only an sollatix aimed at this moment's author changes the button. After that it opens
            // a chat instead of sending another sollatix.
            if (event.uid == activity.momentUid) {
                activity.sollatix_button.isSelected = true
                // The label is replaced with the fixed text "私信".
                activity.sollatix_button.text = "私信"
            }
        }

        /**
         * Moves the cached count by one in the direction of the like button's current state: count
         * 3 and selected gives 4, count 1 and unselected gives 0.
         */
        fun updateLikeCount(activity: MomentDetailActivity) {
            val item = activity.like.getTagCached() as UserFeedItem? ?: return
            item.feed.likeCount += if (activity.like.isSelected) 1 else -1
            // A zero count shows the plain like label instead of the number "0".
            activity.like.text = if (item.feed.likeCount == 0) getStringRes(R.string.moment_like) else item.feed.likeCount.toString()
        }

        fun showMomentData(activity: MomentDetailActivity, event: MomentDetailEvent) {
            val item = event.moment
            val user = item.user
            // Set first, because onCoinSollatixEvent matches against it and the comment list gets it
            // as userId.
            activity.momentUid = user.uid

            activity.apply {
                // isLantaRen is checked first, so a moment with both flags gets the voice-room
                // animation; either branch asks USER_VOICE_ROOM_STATUS about the author with a
                // fresh tag per tap and shows a toast through onFailed.
                if (item.isLantaRen) {
                    voice_room_anim.visibility = View.VISIBLE
                    voice_room_anim.setAnimation("airbnb_loader/voice_room_enter_text_label.json")
                    voice_room_anim.onClick {
                        val roomRequestTag = Any()
                        val uid = event.moment.user.uid
                        val onFailed = Runnable { ToastHelper.getInstance().showToast("房间暂时无法进入哦～", true) }
                        val request = JsonEventRequest(roomRequestTag, UserLantaRenInfoEvent::class.java)
                        val requestData = request.requestData
                        requestData.setRequestUrl(ApiUrls.USER_VOICE_ROOM_STATUS)
                        requestData.addQueryData("userId", uid)
                        request.setRequestHandler(UserLantaRenStatusHandler(roomRequestTag, "moments_icon", onFailed))
                        request.enqueue()
                    }
                } else if (item.isLiveRoom) {
                    voice_room_anim.visibility = View.VISIBLE
                    voice_room_anim.setAnimation("airbnb_loader/live_room_enter_text_label.json")
                    voice_room_anim.onClick {
                        val roomRequestTag = Any()
                        val uid = event.moment.user.uid
                        val onFailed = Runnable { ToastHelper.getInstance().showToast("房间暂时无法进入哦～", true) }
                        val request = JsonEventRequest(roomRequestTag, UserLantaRenInfoEvent::class.java)
                        val requestData = request.requestData
                        requestData.setRequestUrl(ApiUrls.USER_VOICE_ROOM_STATUS)
                        requestData.addQueryData("userId", uid)
                        request.setRequestHandler(UserLantaRenStatusHandler(roomRequestTag, "moments_icon", onFailed))
                        request.enqueue()
                    }
                } else {
                    // With neither flag set, the animation is hidden.
                    voice_room_anim.visibility = View.GONE
                }

                // Avatar is bound at size 48 with an 8dp corner value.
                AvatarBinder.bindAvatar(avatar, user, 48, 0, false, 0, 0, false, false, dpToPx(8).toFloat())
                // The decoration layout finds its user under this tag key
                avatar_decoration.setTag(687865856, user)
                // Posted as a sticky event carrying the author.
                UserDecorateIconUpdateEvent(user).postSticky()
                name.text = user.name
                NameStyler.applyNameStyle(name, user.nicknameColor)
                // Hidden on your own moment or when showSollatix is false; its selected state
                // decides whether a tap chats or sends.
                sollatix_button.visibility = if (item.feed.isOwner || !item.showSollatix) View.GONE else View.VISIBLE
                sollatix_button.isSelected = item.yetSollatix

                AvatarBinder.bind(vip, item.iconConfig)

                verify.visibility = if (item.isVerified) View.VISIBLE else View.GONE
                verify.isSelected = item.isVerified
                // The view is cast to a nullable TextView, and every use below is a safe call, so
                // a layout without it is simply skipped.
                val contents = feed_content as TextView?
                val text = item.feed.text
                if (!TextUtils.isEmpty(text)) {
                    contents?.visibility = View.VISIBLE
                    contents?.text = text
                } else {
                    contents?.visibility = View.GONE
                }
                // The adapter takes the list directly, then redraws everything.
                activity.imageAdapter.items = event.moment.feed.imageDetailList
                activity.imageAdapter.notifyDataSetChanged()
                age.bindUser(user)
                address.text = item.feed.address
                like.isSelected = item.feed.liked
                like.text = if (item.feed.likeCount == 0) getStringRes(R.string.moment_like) else item.feed.likeCount.toString()
                comment.text = if (item.feed.commentCount == 0) getStringRes(R.string.moment_comment) else item.feed.commentCount.toString()
                // These five views carry the same item for their click handlers; edit_text is left
                // out because its tag holds the reply target.
                action.setViewTagSimple(item)
                avatar.setViewTagSimple(item)
                sollatix_button.setViewTagSimple(item)
                like.setViewTagSimple(item)
                send_button.setViewTagSimple(item)

                // Without the feed id the tab lists cannot be built, so the activity finishes
                // after the header is already filled.
                val feedId = activity.intent.getStringExtra("key_feed_id")
                if (feedId == null) {
                    activity.finish()
                    return@apply
                }
                // Runs only on the first response; tab fragments and pager are created once.
                if (activity.fragments == null) {
                    activity.fragments = ArrayList<BaseFragment>()
                    val momentDetailUid = activity.momentUid
                    val commentListFragment = CommentListFragment()
                    commentListFragment.feedId = feedId
                    // The comment list receives feed id and author uid as properties, while the
                    // like list gets the feed id through arguments under "key_feed_id".
                    commentListFragment.userId = momentDetailUid

                    val likeListFragment = LikeListFragment()
                    val args = Bundle()
                    args.putString("key_feed_id", feedId)
                    likeListFragment.arguments = args
                    activity.fragments?.add(commentListFragment)
                    activity.fragments?.add(likeListFragment)

                    // Titles follow the fragment order: index 0 comments, index 1 likes.
                    val tabs = CollectionUtils.asList(
                            getStringRes(R.string.moment_comment),
                            getStringRes(R.string.moment_like)
                    )

                    val magicIndicator = activity.magic_indicator
                    val viewPager = activity.view_pager
                    // Without the indicator view the pager still works, just without tab titles.
                    if (magicIndicator != null) {
                        val commonNavigator = CommonNavigator(magicIndicator.getContext())
                        commonNavigator.setAdjustMode(false)
                        val adapter = ScaleTabAdapterBadge(tabs, false, viewPager)
                        commonNavigator.setAdapter(adapter)
                        magicIndicator.setNavigator(commonNavigator)
                        // Divider padding is 40dp converted to pixels.
                        commonNavigator.titleContainer.dividerPadding = dpToPx(40).toInt()
                        ViewPagerHelper.bind(magicIndicator, viewPager)
                    }
                    val adapter = BoardPagerAdapter(activity.supportFragmentManager, activity.fragments!!, tabs)
                    // The limit equals the fragment count, 2, so both lists stay alive when
                    // switching; page 0, comments, is shown first.
                    activity.view_pager.setOffscreenPageLimit(activity.fragments?.size ?: 0)
                    activity.view_pager.currentItem = 0
                    activity.view_pager.setAdapter(adapter)
                }
            }
        }
    }
}

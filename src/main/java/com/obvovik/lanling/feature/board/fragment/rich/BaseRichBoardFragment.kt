/*
 * Builds the shared screen for rich-ranking board fragments: a top-three podium plus a scrolling
 * list that subclasses fill through getBoardAdapter. onViewCreated wires the three podium avatars
 * to onAvatarClick, binds a RichBoardTop3Handler to the event bus and then starts the list load.
 * bindTopItem fills one podium slot and stores the item and a source string as view tags, which
 * onAvatarClick later reads back. Avatar and room-indicator clicks each send a voice-room-info
 * request for the user; a UserLantaRenStatusHandler then receives a runnable to use as its
 * follow-up.
 */
package com.obvovik.lanling.feature.board.fragment.rich

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import e.i0.app.init.ActivityHolder
import e.i0.app.init.ToastHelper
import app.board.list.BoardListController
import board.rich.RichBoardTop3Handler
import e.i0.app.config.ApiUrls
import app.base.dialog.BaseFragment
import app.image.AvatarBinder
import app.moment.photo.CollectionUtils
import app.track.ClickTracker
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.UserLantaRenInfoEvent
import com.obvovik.lanling.feature.board.model.BoardItem
import com.obvovik.lanling.feature.room.data.UserLantaRenStatusHandler
import com.obvovik.lanling.router.Router
import com.airbnb.lottie.LottieAnimationView
import com.obvovik.lanling.view.UserAvatarDraweeView
import androidx.fragment.app.FragmentActivity
import `in`.srain.cube.request.RequestData
import app.list.ListData

abstract class BaseRichBoardFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun onAvatarClick(v: View) {
            ClickTracker.trackClick(v)
            val item = CommonUtils.getTagCached(v) as BoardItem? ?: return
            val activity = ActivityHolder.getInstance().activity ?: return
            val sourceKey = CommonUtils.getTagWithKeyAndIndex(v, 100) as String? ?: return
            // A fresh object is used per click, so each request has its own requester identity
            // that is shared with its handler.
            val requester = Any()
            val uid = item.user.uid
            val runnable = Runnable {
                openUserProfile(activity, item, sourceKey)
            }
            val request = JsonEventRequest(requester, UserLantaRenInfoEvent::class.java)
            val requestData: RequestData = request.requestData
            requestData.setRequestUrl(ApiUrls.USER_VOICE_ROOM_INFO)
            requestData.addQueryData("userId", uid)
            request.setRequestHandler(UserLantaRenStatusHandler(requester, sourceKey, runnable))
            request.enqueue()
        }

        @JvmStatic
        fun openUserProfile(activity: FragmentActivity, item: BoardItem, sourceKey: String) {
            Router.instance.openUserActivity(activity = activity, user = item.user, from = sourceKey)
        }
    }

    val lock = Object()

    /**
     * Assigned only in onViewCreated after the context check, so reading it before then, or when
     * context was null, throws.
     */
    lateinit var boardHelper: BoardListController

    abstract fun getBoardAdapter(): ListData<BoardItem, Any>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_rich_board, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The layout must contain all three podium ids, or the non-null assertion below throws.
        for (avatarView in CollectionUtils.asList(arrayOf(
            this.view?.findViewById<UserAvatarDraweeView>(com.obvovik.lanling.R.id.gold_avatar),
            this.view?.findViewById<UserAvatarDraweeView>(com.obvovik.lanling.R.id.silver_avatar),
            this.view?.findViewById<UserAvatarDraweeView>(com.obvovik.lanling.R.id.bronze_avatar)
        ))) {
            avatarView!!.setOnClickListener(::onAvatarClick)
        }
        // Listeners and the event handler are bound before the context check, so they are in place
        // even when the list setup below is skipped.
        AppEventBus.bindContainerAndHandler(this, RichBoardTop3Handler(this))
        val activity = context ?: return
        // The null third argument and the nullable empty-hint view are passed as they stand. The
        // recycler view is required.
        boardHelper = BoardListController.create(
            activity,
            getBoardAdapter(),
            null,
            this.view!!.findViewById(com.obvovik.lanling.R.id.board_recyclerview),
            this.view?.findViewById(com.obvovik.lanling.R.id.board_empty_hint_layout)
        )
        boardHelper.load()
    }

    /**
     * Lists subclasses can call this to fill one podium slot, using the caller's view references.
     */
    fun bindTopItem(
        item: BoardItem,
        avatarView: UserAvatarDraweeView,
        nameView: TextView,
        indexView: TextView,
        indicatorView: LottieAnimationView
    ) {
        AvatarBinder.bind(avatarView, item.loadParam)
        val source: String
        // The voice-room check comes first, so an item with both flags set shows the voice-room
        // label and uses "ranking_list_wealth" as its source.
        if (item.lantaRenOpen) {
            indicatorView.visibility = View.VISIBLE
            indicatorView.setAnimation("airbnb_loader/voice_room_enter_text_label.json")
            source = "ranking_list_wealth"
            CommonUtils.setOnClickListener(indicatorView) {
                val requester = Any()
                val uid = item.user.uid
                // In both room branches, the runnable passed to the handler only shows a toast,
                // rather than opening the profile as in onAvatarClick.
                val runnable = Runnable { ToastHelper.getInstance().showToast("房间暂时无法进入哦～", true) }
                val request = JsonEventRequest(requester, UserLantaRenInfoEvent::class.java)
                val requestData: RequestData = request.requestData
                requestData.setRequestUrl(ApiUrls.USER_VOICE_ROOM_INFO)
                requestData.addQueryData("userId", uid)
                request.setRequestHandler(UserLantaRenStatusHandler(requester, source, runnable))
                request.enqueue()
            }
        } else if (item.liveRoomOpen) {
            indicatorView.visibility = View.VISIBLE
            indicatorView.setAnimation("airbnb_loader/live_room_enter_text_label.json")
            source = "list"
            // This live-room branch still queries the voice-room info URL. Only its animation and
            // its "list" source differ from the branch above.
            CommonUtils.setOnClickListener(indicatorView) {
                val requester = Any()
                val uid = item.user.uid
                val runnable = Runnable { ToastHelper.getInstance().showToast("房间暂时无法进入哦～", true) }
                val request = JsonEventRequest(requester, UserLantaRenInfoEvent::class.java)
                val requestData: RequestData = request.requestData
                requestData.setRequestUrl(ApiUrls.USER_VOICE_ROOM_INFO)
                requestData.addQueryData("userId", uid)
                request.setRequestHandler(UserLantaRenStatusHandler(requester, source, runnable))
                request.enqueue()
            }
        } else {
            // No new click listener is set here. The indicator is hidden, so it takes no taps.
            indicatorView.visibility = View.GONE
            source = "ranking_list_wealth"
        }
        nameView.text = item.user.name
        indexView.text = item.index
        // Stores the item under the plain view tag. onAvatarClick reads it back from this avatar
        // and casts it to BoardItem.
        CommonUtils.setViewTagSimple(avatarView, item)
        // Tag key 100 carries the source handed to the profile page on avatar click.
        CommonUtils.setTagWithKeyAndIndex(avatarView, 100, source)
    }
}

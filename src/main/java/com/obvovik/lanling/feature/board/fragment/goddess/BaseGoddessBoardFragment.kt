/*
 * Shows a board fragment with a paged list below three podium avatars. onViewCreated inflates the
 * layout and gives its RecyclerView and empty-hint view to a BoardListController, which loads from
 * the subclass's getBoardSource. It also registers a BoardTop3EventHandler for this fragment on
 * AppEventBus. displayTopUser fills one podium slot and stores the BoardItem and a source string
 * in the avatar's view tags. Clicks on the avatar and the badge both request the user's voice room
 * status with a fresh token. Each passes a Runnable to UserLantaRenStatusHandler: the avatar's
 * opens the user page, and the badge's shows a toast.
 */
package com.obvovik.lanling.feature.board.fragment.goddess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieDrawable
import app.board.list.BoardListController
import app.board.goddess.BoardTop3EventHandler
import app.image.AvatarBinder
import e.i0.app.config.ApiUrls
import app.base.dialog.BaseFragment
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.room.UserLantaRenInfoEvent
import com.obvovik.lanling.feature.board.model.BoardItem
import com.obvovik.lanling.feature.room.data.UserLantaRenStatusHandler
import com.obvovik.lanling.router.Router
import com.airbnb.lottie.LottieAnimationView
import com.obvovik.lanling.view.UserAvatarDraweeView
import e.i0.app.init.ActivityHolder
import e.i0.app.init.ToastHelper
import com.bytedance.applog.tracker.Tracker
import androidx.fragment.app.FragmentActivity
import app.list.ListData
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.getTagWithKeyAndIndex
import app.util.CommonUtils.setTagWithKeyAndIndex
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.setOnClickListener

abstract class BaseGoddessBoardFragment : BaseFragment() {

    /**
     * The controller is created only when context is non-null; otherwise it stays null, and
     * start() is skipped through the safe call.
     */
    private var boardPresenter: BoardListController? = null
    val lock = Any()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_goddess_board, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        context?.let {
            boardPresenter = BoardListController.create(it, getBoardSource(), null,
                    this.view?.findViewById<RecyclerView>(R.id.board_recyclerview)!!, this.view?.findViewById(R.id.board_empty_hint_layout))
            boardPresenter?.start()
        }

        // These are the gold, silver and bronze slots. Each click is routed to onAvatarClick,
        // which reads all of its data from view tags, so a slot that displayTopUser has not filled
        // does nothing when clicked.
        arrayOf<UserAvatarDraweeView?>(
                this.view?.findViewById(R.id.gold_avatar),
                this.view?.findViewById(R.id.silver_avatar),
                this.view?.findViewById(R.id.bronze_avatar)
        ).asList().forEach {
            it!!.setOnClickListener {
                onAvatarClick(it)
            }
        }

        // The handler is bound after the list controller has been started.
        AppEventBus.bindContainerAndHandler(this, BoardTop3EventHandler(this))
    }

    /**
     * Subclasses supply the data source. Its items must be BoardItem, so BoardListViewData fits.
     */
    abstract fun getBoardSource(): ListData<BoardItem, Any>

    /**
     * Fills one podium slot: it binds the avatar, shows a badge based on the user's room state,
     * and stores the data that a later avatar click needs.
     */
    fun displayTopUser(boardItem: BoardItem, avatarView: UserAvatarDraweeView, nameView: TextView, titleView: TextView, badgeView: LottieAnimationView) {
        AvatarBinder.bind(avatarView, boardItem.loadParam)
        // If both lantaRenOpen and liveRoomOpen are true, the voice room branch wins and from
        // stays "ranking_list_attraction". Only the live room branch changes it to "list".
        var from = "ranking_list_attraction"
        if (boardItem.lantaRenOpen) {
            badgeView.apply {
                repeatCount = LottieDrawable.INFINITE
                setAnimation("airbnb_loader/voice_room_enter_text_label.json")
                visibility = View.VISIBLE
                // This is the CommonUtils overload that takes the view and a lambda.
                setOnClickListener(this) {
                    onBadgeClick(boardItem, "ranking_list_attraction")
                }
            }
        } else if (boardItem.liveRoomOpen) {
            from = "list"
            badgeView.apply {
                repeatCount = LottieDrawable.INFINITE
                setAnimation("airbnb_loader/live_room_enter_text_label.json")
                visibility = View.VISIBLE
                setOnClickListener(this) {
                    onBadgeClick(boardItem, "list")
                }
            }
        } else {
            // A hidden badge has no click action, and the avatar keeps the default source.
            badgeView.visibility = View.GONE
        }
        nameView.text = boardItem.user.name
        // The title shows boardItem.index, not the rank number.
        titleView.text = boardItem.index
        setViewTagSimple(avatarView, boardItem)
        // Key 100 holds the source passed on when the avatar is clicked
        setTagWithKeyAndIndex(avatarView, 100, from)
    }

    /**
     * Unlike an avatar click, this does not open the user page. The Runnable only shows a toast.
     */
    private fun onBadgeClick(boardItem: BoardItem, from: String) {
        val token = Any()
        // Each click uses a fresh token as its own request tag. The callback only shows a toast;
        // when it runs is decided by UserLantaRenStatusHandler.
        getUserLantaRenInfo(token, from, boardItem.user.uid, Runnable {
            ToastHelper.getInstance().showToast("房间暂时无法进入哦～", true)
        })
    }

    companion object {
        @JvmStatic
        private fun onAvatarClick(view: View) {
            // Click tracking hook
            Tracker.onClick(view)
            // The click stops silently if any tag is missing or no activity is held.
            val boardItem = getTagCached<BoardItem>(view) ?: return
            // The activity is captured before the request and used later inside the Runnable.
            val activity = ActivityHolder.getInstance().activity ?: return
            val from = getTagWithKeyAndIndex<String>(view, 100) ?: return
            val token = Any()
            getUserLantaRenInfo(token, from, boardItem.user.uid, Runnable {
                openUserCard(activity, boardItem, from)
            })
        }

        @JvmStatic
        private fun openUserCard(activity: FragmentActivity,
                                 boardItem: BoardItem,
                                 from: String) {
            Router.getInstance().openUserActivity(activity, boardItem.user, from = from)
        }

        @JvmStatic
        private fun getUserLantaRenInfo(requestTag: Any, from: String, userId: String, callback: Runnable) {
            // The same requestTag is passed to both the request and UserLantaRenStatusHandler.
            val request = JsonEventRequest(requestTag, UserLantaRenInfoEvent::class.java)
            request.requestData.apply {
                requestUrl = ApiUrls.USER_VOICE_ROOM_STATUS_URL
                addQueryData("userId", userId)
            }
            request.setRequestHandler(UserLantaRenStatusHandler(requestTag, from, callback))
            request.enqueue()
        }
    }
}

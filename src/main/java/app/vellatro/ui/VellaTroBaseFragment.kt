/*
 * Shared screen for one board tab. It inflates the board layout and builds a list from the
 * subclass's createListData. It then wires that list to an adapter, a controller and an event
 * handler, which fill the recycler view or show the empty hint. Top-three results arrive
 * separately through BoardTop3Handler, which calls bindBoardItem to fill the avatar slots with
 * users, names, index text and room-status animations. bindBoardItem stores each user and a source
 * string as tags on the avatars. onAvatarClick reads them back, queries that user's room status,
 * and passes along a callback that opens the user page with that source.
 */
package app.vellatro.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import e.i0.app.init.ActivityHolder
import app.board.item.VellaTroItemHolder
import app.board.list.VellaTroListController
import app.board.list.VellaTroListEventHandler
import e.i0.app.config.ApiUrls
import app.base.dialog.BaseFragment
import app.image.AvatarBinder
import app.moment.photo.CollectionUtils
import app.track.ClickTracker
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.room.UserLantaRenInfoEvent
import com.obvovik.lanling.feature.board.model.VellaTroItem
import com.obvovik.lanling.feature.room.data.UserLantaRenStatusHandler
import com.obvovik.lanling.router.Router
import com.airbnb.lottie.LottieAnimationView
import com.obvovik.lanling.view.UserAvatarDraweeView
import androidx.fragment.app.FragmentActivity
import app.list.DataAdapter
import app.list.MultiTypeAdapter
import app.list.ListData

abstract class VellaTroBaseFragment : BaseFragment() {
    /**
     * A fresh object per fragment. The list data and BoardTop3Handler both receive it, so each tab
     * handles only results tagged for it.
     */
    val requestTag: Any = Any()
    /**
     * Set in onViewCreated once the list is built. It stays null if the fragment had no context at
     * that point.
     */
    var boardPresenter: VellaTroListController? = null

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return layoutInflater.inflate(R.layout.fragment_love_board, viewGroup, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = context
        // Without a context, no list is built or loaded. The avatar listeners and the top-three
        // handler below are still attached.
        if (context != null) {
            val listData = createListData()
            val recyclerView =
                requireView().findViewById<RecyclerView>(LanlingR.id.board_recyclerview)
            val hint =
                requireView().findViewById<View>(LanlingR.id.board_empty_hint_layout)
            val adapter: DataAdapter<VellaTroItem> =
                MultiTypeAdapter<VellaTroItem>()
            // Registers VellaTroItemHolder as view type 0 for the list rows.
            adapter.register(0, null, VellaTroItemHolder::class.java, 20)
            val boardController =
                VellaTroListController(context, listData, adapter, null, recyclerView)
            // The list event handler is bound with the context as its container, while
            // BoardTop3Handler below is bound with the fragment itself.
            AppEventBus.bindContainerAndHandler(
                context, VellaTroListEventHandler(
                    listData,
                    recyclerView,
                    hint,
                    boardController
                )
            )
            boardPresenter = boardController
            // Loading starts only after the handler is registered, so the handler is in place
            // before any results can be posted.
            boardController.load()
        }
        // All six podium avatars share one static click handler. What it does depends on the tags
        // that bindBoardItem sets later.
        for (userAvatarDraweeView in CollectionUtils.asList(
            requireView().findViewById<UserAvatarDraweeView>(LanlingR.id.gold_male_avatar),
            requireView().findViewById<UserAvatarDraweeView>(LanlingR.id.gold_female_avatar),
            requireView().findViewById<UserAvatarDraweeView>(LanlingR.id.silver_male_avatar),
            requireView().findViewById<UserAvatarDraweeView>(LanlingR.id.silver_female_avatar),
            requireView().findViewById<UserAvatarDraweeView>(LanlingR.id.bronze_male_avatar),
            requireView().findViewById<UserAvatarDraweeView>(LanlingR.id.bronze_female_avatar)
        )) {
            userAvatarDraweeView.setOnClickListener { onAvatarClick(it) }
        }
        // This is registered after the views exist, because BoardTop3Handler finds the slot views
        // through requireView.
        AppEventBus.bindContainerAndHandler(this, BoardTop3Handler(this))
    }

    abstract fun createListData(): ListData<VellaTroItem, Any>

    /**
     * Fills one podium slot: both avatars, the display name, the index text, and for each partner
     * a room animation and a click-source tag. The item must not be null, since the !! below
     * throws otherwise.
     */
    fun bindBoardItem(
        vellaTroItem: VellaTroItem?,
        userAvatarDraweeView: UserAvatarDraweeView,
        userAvatarDraweeView2: UserAvatarDraweeView,
        textView: TextView,
        textView2: TextView,
        lottieAnimationView: LottieAnimationView,
        lottieAnimationView2: LottieAnimationView
    ) {
        AvatarBinder.bind(userAvatarDraweeView, vellaTroItem!!.maleLoadParam)
        AvatarBinder.bind(
            userAvatarDraweeView2,
            vellaTroItem.femaleLoadParam
        )
        // 点击头像时带上的来源标记
        var tagRankBoard: String = "list"
        // The voice-room flag is checked first, so if both rooms are open the voice-room animation
        // is shown.
        if (vellaTroItem.maleLantaRenOpen) {
            lottieAnimationView.setVisibility(View.VISIBLE)
            lottieAnimationView.setAnimation("airbnb_loader/voice_room_enter_text_label.json")
            tagRankBoard = "ranking_list_intimacy"
        } else if (vellaTroItem.maleLiveRoomOpen) {
            lottieAnimationView.setVisibility(View.VISIBLE)
            lottieAnimationView.setAnimation("airbnb_loader/live_room_enter_text_label.json")
        } else {
            lottieAnimationView.setVisibility(View.GONE)
            tagRankBoard = "ranking_list_intimacy"
        }
        // Same rules as above, applied to the female partner's flags and views.
        var tagRankBoard1: String = "list"
        if (vellaTroItem.femaleLantaRenOpen) {
            lottieAnimationView2.setVisibility(View.VISIBLE)
            lottieAnimationView2.setAnimation("airbnb_loader/voice_room_enter_text_label.json")
            tagRankBoard1 = "ranking_list_intimacy"
        } else if (vellaTroItem.femaleLiveRoomOpen) {
            lottieAnimationView2.setVisibility(View.VISIBLE)
            lottieAnimationView2.setAnimation("airbnb_loader/live_room_enter_text_label.json")
        } else {
            lottieAnimationView2.setVisibility(View.GONE)
            tagRankBoard1 = "ranking_list_intimacy"
        }
        textView.setText(vellaTroItem.loverDisplayName)
        textView2.setText(vellaTroItem.index)
        // 用户和来源存到头像上，点击时再读取
        CommonUtils.setViewTagSimple(userAvatarDraweeView, vellaTroItem.maleUser)
        // Key 100 is shared with onAvatarClick, which reads the source back using the same key.
        CommonUtils.setTagWithKeyAndIndex(userAvatarDraweeView, 100, tagRankBoard)
        CommonUtils.setViewTagSimple(userAvatarDraweeView2, vellaTroItem.femaleUser)
        CommonUtils.setTagWithKeyAndIndex(userAvatarDraweeView2, 100, tagRankBoard1)
    }

    companion object {
        @JvmStatic
        fun onAvatarClick(view: View) {
            ClickTracker.trackClick(view)
            val user: User? = CommonUtils.getTagCached(view)
            if (user == null) {
                return
            }
            val activity: FragmentActivity = ActivityHolder.getInstance().getActivity() ?: return
            val from: String = CommonUtils.getTagWithKeyAndIndex(view, 100) ?: return
            // A fresh tag for each click, given to both the request and its handler, ties the
            // status response to this click.
            val requestTag = Any()
            val userId = user.uid
            // The callback is handed to UserLantaRenStatusHandler rather than run here, so whether
            // the user page opens depends on that handler.
            val callback = Runnable { VellaTroBaseFragment.openUserRoom(activity, user, from) }
            // 查询该用户的语音房状态，结果交给回调处理
            val request = JsonEventRequest(requestTag, UserLantaRenInfoEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.userLantaRenStatusUrl)
            requestData.addQueryData("userId", userId)
            request.setRequestHandler(UserLantaRenStatusHandler(requestTag, from, callback))
            request.enqueue()
        }

        @JvmStatic
        fun openUserRoom(activity: FragmentActivity, user: User, from: String) {
            Router.instance.openUserActivity(activity, user, from = from)
        }
    }
}

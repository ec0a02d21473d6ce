/*
 * Shows one prestige ranking board as a top-three podium above a scrolling list, and each subclass
 * picks the board through getBoardType. onViewCreated makes the podium avatars clickable and binds
 * PrestigeTop3Handler to the event bus. It then builds a request payload from requestTag, the
 * family id argument and the board type value, and gives it to a list controller that fills the
 * recycler view. The top-three handler ignores events carrying any other tag and fills the podium
 * through bindPrestigeItem. Each avatar's tag holds the user that onAvatarClick opens.
 */
package family.prestige.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.dialog.BaseFragment
import app.image.AvatarBinder
import e.i0.app.init.ActivityHolder
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.family.data.PrestigeListData
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bytedance.applog.tracker.Tracker
import app.family.model.PrestigeItem as FamilyPrestigeItem
import family.data.PrestigeBoardType
import app.family.list.FamilyPrestigeListController
import app.family.list.FamilyPrestigeListHandler
import app.family.viewholder.PrestigeBoardViewHolder
import kotlinx.android.synthetic.main.prestige_board_fragment.*
import app.list.MultiTypeAdapter

/**
 * 声望榜的抽象类
 * 传入 boardType 用于网络请求
 */
abstract class PrestigeBoardFragment: BaseFragment() {

    /**
     * One identity object tags the list request and is checked by PrestigeTop3Handler, so replies
     * to other fragments' requests are dropped.
     */
    val requestTag = Any()

    abstract fun getBoardType(): PrestigeBoardType

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.prestige_board_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listOf(gold_avatar, silver_avatar, bronze_avatar).forEach {
            it.setOnClickListener {
                onAvatarClick(it)
            }
        }
        AppEventBus.bindContainerAndHandler(this, PrestigeTop3Handler(this))
        // Without a family id argument nothing is requested, but the avatar clicks and the
        // top-three handler are already bound.
        val familyId = arguments?.getString("key_family_id") ?: return
        val eventData = PrestigeListData(requestTag, familyId, getBoardType().value)
        val ctx = context ?: return
        val adapter = MultiTypeAdapter<FamilyPrestigeItem>()
        adapter.register(0, null, PrestigeBoardViewHolder::class.java, 20)
        board_recyclerview.adapter = adapter
        val controller = FamilyPrestigeListController(ctx, eventData, adapter, null, board_recyclerview)
        // The list handler is bound against ctx, while PrestigeTop3Handler is bound against this
        // fragment.
        AppEventBus.bindContainerAndHandler(ctx, FamilyPrestigeListHandler(eventData, controller))
        // These swap between the list and the empty-hint layout as the controller reports results.
        controller.setOnEmptyListener(Runnable {
            showEmptyHint()
        })
        controller.setOnNotEmptyListener(Runnable {
            hideEmptyHint()
        })
        // Called last, so the handlers and the empty and not-empty listeners are in place before
        // the first load starts.
        controller.refresh()
    }

    /**
     * A null item, as when the board has fewer than three entries, leaves that podium slot's views
     * as they were.
     */
    fun bindPrestigeItem(avatarView: UserAvatarDraweeView, userTextView: UserNameTextView, prestigeView: TextView, prestige: FamilyPrestigeItem?) {
        prestige?.let {
            AvatarBinder.bind(avatarView, it.avatar)
            userTextView.user = it.user
            prestigeView.text = it.prestigeLabel + ":" + it.prestigeValue
            // onAvatarClick reads the user from this tag to open the profile.
            avatarView.tag = it.user
        }
    }

    private fun showEmptyHint() {
        board_recyclerview.visibility = View.GONE
        board_empty_hint_layout.visibility = View.VISIBLE
    }

    private fun hideEmptyHint() {
        board_recyclerview.visibility = View.VISIBLE
        board_empty_hint_layout.visibility = View.GONE
    }

    companion object {

        /**
         * 打开其他的用户详情，需要点击的埋点
         */
        fun onAvatarClick(view: View) {
            Tracker.onClick(view)
            // An avatar that was never bound has no user tag, so clicking it only records the tap.
            val user = view.tag as User? ?: return
            val activity = ActivityHolder.getInstance().getActivity() ?: return
            Router.getInstance().openUserActivity(activity, user, from = "family_ranking_list")
        }
    }
}

/*
 * Shows a bottom panel with another user's profile and a row of actions. The panel fills in from
 * its arguments, then fetches full panel data and redraws when the matching response event
 * arrives. The request and the event handler share `requestTag`, so this panel ignores responses
 * and action clicks meant for other panels. Clicks on an action, or on the "more" list, go through
 * `actionFactory`. In live-male mode the panel also refreshes after gift events and can swap the
 * action grid for a send-gift layout.
 */
package com.obvovik.lanling.widget

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvovik.base.view.list.GridSpacingItemDecoration
import e.i0.app.init.ToastHelper
import app.base.dialog.BaseFragment
import app.dialog.list.ActionListDialog
import app.room.useraction.UserAction
import app.room.useraction.UserActionItem
import app.user.item.ActionItemHolder
import app.image.AvatarBinder
import e.i0.app.config.ApiUrls
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.weldeto.haitangjiaoyou.databinding.UserPanelDialogBinding
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.event.UserDecorateIconUpdateEvent
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.view.list.SafeGridLayoutManager
import com.obvovik.lanling.event.gift.LiveroomGiveGiftAndSendMessageEvent
import com.obvovik.lanling.event.user.SubscribeUserEvent
import com.obvovik.lanling.event.user.panel.ActionClickEvent
import com.obvovik.lanling.event.user.panel.UserPanelEvent
import com.obvovik.lanling.feature.gift.ChatroomGiftBottomSheetDialog
import com.obvovik.lanling.feature.room.activity.AuctionResultListActivity
import com.obvovik.lanling.feature.user.options.AbstractActionFactory
import app.list.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class UserPanelDialog : BaseFragment() {

    /**
     * Set by whoever shows the panel. While it is null, action clicks and the "more" button do
     * nothing.
     */
    var actionFactory: AbstractActionFactory? = null
    /**
     * Starts as null and is replaced by each panel response. The gift and auction clicks read this
     * field, not the "user" argument.
     */
    var user: User? = null
    /**
     * An identity object with no value of its own. Events carrying a different tag are dropped, so
     * two open panels never handle each other's responses.
     */
    protected val requestTag = Any()
    private val actionAdapter = MultiTypeAdapter<UserActionItem>()
    /**
     * Its span count is reset on every response so that spacing matches the number of grid
     * columns.
     */
    private val itemDecoration = GridSpacingItemDecoration(0, 0.5f, 0f, false)

    /**
     * Read once on first use. A missing flag or missing arguments mean false.
     */
    private val isFromLiveMaleLazy: Boolean by lazy {
        arguments?.getBoolean("isFromLiveMale") ?: false
    }

    /**
     * Empty when absent. Only the exact value "room" shows the auction entry.
     */
    private val fromLazy: String by lazy {
        arguments?.getString("from") ?: ""
    }

    /**
     * Assigned in `onCreateView`. Any access before that throws.
     */
    private lateinit var viewBinding: UserPanelDialogBinding

    /**
     * Sends a panel request for the "user", "type" and "id" arguments. If any of the three is
     * missing it returns without sending anything. The result comes back later as a
     * `UserPanelEvent` tagged with `requestTag`.
     */
    protected fun requestUserPanel() {
        val user = arguments?.getSerializable("user") as? User ?: return
        val type = arguments?.getString("type") ?: return
        val id = arguments?.getString("id") ?: return
        val uid: String = user.uid
        val request = JsonEventRequest(requestTag, UserPanelEvent::class.java)
        request.requestData.run {
            requestUrl = ApiUrls.USER_PANEL
            addQueryData("id", id)
            addQueryData("userId", uid)
            addQueryData("type", type)
        }
        request.enqueue()
    }

    /**
     * Open so that a subclass can bind a different handler. It must run before `requestUserPanel`,
     * or the response could be missed.
     */
    protected open fun bindEventHandler() {
        AppEventBus.bindContainerAndHandler(this, EventHandler())
    }

    inner class EventHandler : SimpleEventHandler() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: UserPanelEvent) {
            if (event.isNotFromThisRequestTag(requestTag)) {
                return
            }
            user = event.user
            viewBinding.run {
                // The action names are stored on the button itself. Its click listener reads them
                // back, so the menu always reflects the latest response.
                moreButton.visibility = if (event.moreActionList.isEmpty()) View.GONE else View.VISIBLE
                CommonUtils.setViewTagSimple(moreButton, event.moreActionList)
                AvatarBinder.bindAvatar(avatar, event.user, imageSize = 72)
                // The decoration view reads its user from this tag key
                avatarDecoration.setTag(687865856, event.user)
                UserDecorateIconUpdateEvent(event.user).postSticky()
                name.setUser(event.user)
                sexAndAge.bindUser(event.user)
                locationDesc.text = "${event.province}·${event.city}"
                soliloquy.text = event.soliloquy
                val charmPrefix =
                    getString(R.string.family_room_user_bottom_dialog_charm_prefix)
                val charmPrefixSpannable =
                    SpannableString("$charmPrefix\n" + event.charmDesc)
                Log.w("BuglyLogUtil", "class: UserPanelDialog  ,key: setSpan  ,line: 226")
                // Only the prefix is bolded. For a 4-character prefix the bold span covers 0 to 4,
                // and the newline and description stay plain.
                charmPrefixSpannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    charmPrefix.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                )
                charmingLayout.text = charmPrefixSpannable
                val generosityPrefix =
                    getString(
                        R.string
                            .family_room_user_bottom_dialog_generosity_prefix,
                    )
                val generosityPrefixSpannable =
                    SpannableString("$generosityPrefix\n" + event.generosityDesc)
                Log.w("BuglyLogUtil", "class: UserPanelDialog  ,key: setSpan  ,line: 239")
                generosityPrefixSpannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    generosityPrefix.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                )
                generosityLayout.text = generosityPrefixSpannable
                auctionResultLayout.visibility =
                    if (fromLazy == "room") View.VISIBLE else View.GONE
            }
            // An empty action list leaves the previous grid, adapter data and visibility
            // untouched.
            if (event.actionList.size != 0) {
                val layoutManager =
                    viewBinding.actionRecyclerview.layoutManager as? SafeGridLayoutManager
                // One column per action puts every action on a single row. For example, 3 actions
                // give 3 spans.
                layoutManager?.spanCount = event.actionList.size
                itemDecoration.spanCount = event.actionList.size
                actionAdapter.setData(event.actionList)
                actionAdapter.notifyDataSetChanged()
                // In live-male mode the presence of a "follow" action picks the layout. With
                // "follow", the send-gift layout shows and the grid and divider are hidden.
                // Without it, the reverse happens.
                if (isFromLiveMale()) {
                    val list = event.actionList.map {
                        it.action
                    }
                    if (list.contains("follow")) {
                        viewBinding.linSendGiftAddFriend.visibility = View.VISIBLE
                        viewBinding.actionRecyclerview.visibility = View.GONE
                        viewBinding.vLine.visibility = View.GONE
                    } else {
                        viewBinding.linSendGiftAddFriend.visibility = View.GONE
                        viewBinding.actionRecyclerview.visibility = View.VISIBLE
                        viewBinding.vLine.visibility = View.VISIBLE
                    }
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: SubscribeUserEvent) {
            // This event is not filtered by tag, so a follow change from anywhere makes the panel
            // re-request its data.
            if (event.subscribe) {
                ToastHelper.getInstance().showToast("关注成功", true)
            }
            requestUserPanel()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: ActionClickEvent) {
            if (event.isNotFromThisRequestTag(requestTag)) {
                return
            }
            // If the factory returns null for the action name, nothing runs.
            actionFactory?.run {
                val action = createAction(event.action)
                action?.execute()
            }
            // The panel closes only after the "atUser" action has run.
            if ("atUser" == event.action) {
                dismissPanel()
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: LiveroomGiveGiftAndSendMessageEvent) {
            // Gift events cause a refresh only in live-male mode.
            if (isFromLiveMale()) {
                requestUserPanel()
                ToastHelper.getInstance().showToast("刷新信息", true)
            }
        }
    }

    private fun isFromLiveMale(): Boolean {
        return isFromLiveMaleLazy
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onViewCreatedSafely(view: View, savedInstanceState: Bundle?) {
        // The adapter and decoration are attached only when a "user" argument exists. The click
        // listeners and the request are set up in every case.
        val user = arguments?.getSerializable("user") as? User
        if (user != null) {
            viewBinding.name.setUser(user)
            AvatarBinder.bindAvatar(viewBinding.avatar, user, imageSize = 72, cornerRadius = 16f)
            viewBinding.avatar.showUserAvatar(
                from = fromLazy,
                liveId = arguments?.getString("id") ?: "",
                isFromLiveMale = isFromLiveMale(),
            )
            actionAdapter.register(
                0,
                null,
                ActionItemHolder::class.java,
                4,
            )
            viewBinding.actionRecyclerview.adapter = actionAdapter
            viewBinding.actionRecyclerview.addItemDecoration(itemDecoration)
        }

        CommonUtils.setOnClickListener(viewBinding.moreButton) {
            // If no response has arrived yet, the tag is null and the click is ignored. The menu's
            // callback closes the panel.
            val actionNames = CommonUtils.getTagCached(it) as List<String>? ?: return@setOnClickListener
            actionFactory?.run {
                val actionList = arrayListOf<UserAction>()
                actionNames.forEach { action ->
                    val userAction = createAction(action)
                    if (userAction != null) {
                        actionList.add(userAction)
                    }
                }
                ActionListDialog.showActionDialog(actionList) {
                    dismissPanel()
                }
            }
        }
        CommonUtils.setOnClickListener(viewBinding.linSendGiftAddFriend) {
            // A missing id is sent as an empty live id.
            val id = arguments?.getString("id") ?: ""
            val dialog = ChatroomGiftBottomSheetDialog()
            val bundle = Bundle()
            bundle.putString("live_id", id)
            bundle.putString("from", "dating_live_room")
            // This is the user from the latest response. It is null if no response has arrived
            // yet.
            bundle.putSerializable("user", this@UserPanelDialog.user)
            bundle.putString("gift_panel_type", "liveroom")
            bundle.putBoolean("manGuestInSeatSendGift", false)
            dialog.arguments = bundle
            dialog.show(childFragmentManager, ChatroomGiftBottomSheetDialog.TAG)
        }
        CommonUtils.setOnClickListener(viewBinding.auctionResultLayout) {
            // Opening the auction list needs both an attached context and a loaded user. Without
            // either, the click does nothing.
            val context = context ?: return@setOnClickListener
            val user = this@UserPanelDialog.user ?: return@setOnClickListener
            val intent = Intent(context, AuctionResultListActivity::class.java)
            intent.putExtra("key_user_id", user.uid)
            context.startActivity(intent)
        }

        // The handler is bound first, so the response to the request below is received.
        bindEventHandler()
        requestUserPanel()
    }

    companion object {
        val TAG: String = UserPanelDialog::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding must exist before `onViewCreatedSafely` and the event handler use
        // `viewBinding`.
        viewBinding = UserPanelDialogBinding.inflate(layoutInflater, container, false)
        return viewBinding.root
    }

    /**
     * Used by action callbacks so they can close the panel without holding the fragment type.
     */
    fun dismissPanel() = dismiss()
}

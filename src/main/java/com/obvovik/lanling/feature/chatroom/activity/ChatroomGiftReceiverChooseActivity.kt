/*
 * Lets the user pick gift receivers from a chatroom's members, split over two tabs with one member
 * fragment each; both fragments get the chatroom id from the launching intent. Each fragment's
 * adapter items hold their own selected flags. refreshSelectionState reads the shown tab to set
 * the select-all toggle, and counts picks across all tabs for the confirm label. Confirm posts the
 * chosen users as an event and closes the screen. The page listener and event handler bound here
 * reach that refresh through the companion function.
 */
package com.obvovik.lanling.feature.chatroom.activity

import android.os.Bundle
import app.base.dialog.ToolbarActivity
import app.chatroom.receiver.ChatroomGiftReceiverEventHandler
import app.chatroom.receiver.ChatroomGiftReceiverPageListener
import app.dialog.list.BoardPagerAdapter
import app.family.member.BaseMemberFragment
import app.family.member.FemaleMemberFragment
import app.family.member.MaleMemberFragment
import app.ui.tab.ScaleTabAdapterLarge
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.lanling.event.chatroom.gift.GiftReceiversChosenEvent
import kotlinx.android.synthetic.main.chatroom_gift_receiver_choose_activity.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class ChatroomGiftReceiverChooseActivity : ToolbarActivity() {
    private val fragments = mutableListOf<BaseMemberFragment>()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.chatroom_gift_receiver_choose_activity)
        initToolbar()

        setTitle(CommonUtils.getStringRes(R.string.chatroom_gift_receiver_list_title))

        // May be null; it is passed unchanged to both fragments.
        val chatRoomId = intent.getStringExtra("chatroom_id")

        // 添加子Fragment
        fragments.add(FemaleMemberFragment())
        fragments.add(MaleMemberFragment())
        // Each fragment gets its own Bundle holding the same id, so the fragments share no
        // argument object.
        for (fragment in fragments) {
            val bundle = Bundle()
            bundle.putString("chatroom_id", chatRoomId)
            fragment.arguments = bundle
        }

        // 填写Fragment标题
        val titles = mutableListOf<CharSequence>()
        // Titles must follow the fragment order above, female first, because the adapter pairs
        // them by index.
        titles.add(CommonUtils.getStringRes(R.string.chatroom_gift_receiver_list_tab_woman))
        titles.add(CommonUtils.getStringRes(R.string.chatroom_gift_receiver_list_tab_man))

        val adapter = BoardPagerAdapter(supportFragmentManager, fragments, titles)
        view_pager.adapter = adapter
        // Equal to the fragment count (2), so neither fragment is dropped while the other tab is
        // shown, and collectGiftReceivers can still read both tabs.
        view_pager.offscreenPageLimit = fragments.size
        view_pager.addOnPageChangeListener(ChatroomGiftReceiverPageListener(this))

        val indicator = view_pager_indicator
        val pager = view_pager
        if (indicator != null) {
            val navigator = CommonNavigator(indicator.context)
            navigator.isAdjustMode = false
            navigator.adapter = ScaleTabAdapterLarge(titles, pager)
            indicator.navigator = navigator
            ViewPagerHelper.bind(indicator, pager)
        }
        // Opens on index 1, which is MaleMemberFragment in the list order above.
        view_pager.currentItem = 1

        CommonUtils.setOnClickListener(select_all) {
            // This is the state before the click. Every item of the shown tab only is set to its
            // opposite, so if the toggle was on, all its items become unselected.
            val selected = select_all.isSelected
            val index = view_pager.currentItem
            val fragment = fragments.getOrNull(index)
            if (fragment != null) {
                val selectAll = !selected
                fragment.adapter.items?.forEach { item ->
                    item.selected = selectAll
                }
                fragment.adapter.notifyDataSetChanged()
            }
            refreshSelectionState()
        }
        CommonUtils.setOnClickListener(confirm_button) {
            // distinct drops a user picked in both tabs, relying on User equality.
            GiftReceiversChosenEvent(collectGiftReceivers().distinct()).post()
            finish()
        }
        AppEventBus.bindContainerAndHandler(this, ChatroomGiftReceiverEventHandler(this))
    }

    companion object {
        /** A receiver was chosen or another tab shown: refresh the select-all state and the confirm label. */
        fun refreshChosenReceivers(activity: ChatroomGiftReceiverChooseActivity) = activity.refreshSelectionState()
    }

    private fun refreshSelectionState() {
        val index = view_pager.currentItem
        val fragment = fragments.getOrNull(index)
        // On only when the shown tab has at least one pick and every item is picked. For example,
        // 3 of 3 gives on, 2 of 3 gives off, and an empty or missing fragment gives off.
        select_all.isSelected = fragment?.run {
            val selected = getSelectedUsers()
            selected.isNotEmpty() && selected.size == adapter.items.size
        } ?: false

        fragment?.adapter?.refreshItems()
        // Counts picks across all tabs and keeps duplicates. For example, 2 picks on one tab and 1
        // on the other give a label of 3, while confirm sends the distinct list.
        val receivers = collectGiftReceivers()
        confirm_button.text = if(receivers.isEmpty()) {
            CommonUtils.getStringRes(R.string.action_confirm)
        } else {
            CommonUtils.getStringRes(R.string.family_gift_receiver_confirm, receivers.size)
        }
    }

    /**
     * Concatenates each fragment's selected users in tab order; duplicates are kept.
     */
    fun collectGiftReceivers() : MutableList<User> {
        val list = mutableListOf<User>()
        for (fragment in fragments) {
            list.addAll(fragment.getSelectedUsers())
        }
        return list
    }
}

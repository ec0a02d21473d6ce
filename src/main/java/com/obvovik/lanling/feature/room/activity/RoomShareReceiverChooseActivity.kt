/*
 * Lets the user pick people to invite to the room named by the "room_id" extra, then sends the
 * chosen uids in one share request. Four MemberSelectFragment pages, each built from the room id
 * and a list type, sit in a ViewPager with a tab indicator. The select-all button acts only on the
 * visible page, while the confirm text and the request both use collectGiftReceivers, which merges
 * every page's picks. refreshSelectionState keeps the select-all flag and the confirm text in step
 * with the current page. It runs after select-all and is also public for outside callers.
 */
package com.obvovik.lanling.feature.room.activity

import android.os.Bundle
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.ShareRoomResultEvent
import app.util.CommonUtils
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.dialog.list.BoardPagerAdapter
import app.room.event.MemberSelectFragment
import app.room.share.event.ReceiverPageChangeListener
import app.room.share.event.RoomShareEventHandler
import app.ui.tab.ScaleTabAdapterLarge
import kotlinx.android.synthetic.main.chatroom_gift_receiver_choose_activity.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class RoomShareReceiverChooseActivity : ToolbarActivity() {
    private val receiverFragments = mutableListOf<MemberSelectFragment>()
    /**
     * Identity object passed to each JsonEventRequest as its tag, so requests made here share one
     * tag.
     */
    private val requestTag = Any()

    /**
     * Concatenates selections from every tab in tab order, keeping only the first entry for each
     * uid, so a user chosen on two tabs appears once.
     */
    private fun collectGiftReceivers(): List<User> {
        val selectedReceivers = mutableListOf<User>()
        receiverFragments.forEach {
            selectedReceivers.addAll(it.getSelectedUsers())
        }
        // Example: picks [A, B] on one tab and [B, C] on another give [A, B, C].
        return selectedReceivers.distinctBy { it.uid }
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.chatroom_gift_receiver_choose_activity)
        initToolbar()
        setTitle("邀请好友")

        // Without the extra, no pages are built and select_all gets no listener, but the confirm
        // listener and event handler are still set up below.
        intent.getStringExtra("room_id")?.also { roomId ->
            receiverFragments.add(MemberSelectFragment.newInstance(roomId, "recent"))
            receiverFragments.add(MemberSelectFragment.newInstance(roomId, "friend"))
            receiverFragments.add(MemberSelectFragment.newInstance(roomId, "subscribe"))
            receiverFragments.add(MemberSelectFragment.newInstance(roomId, "fans"))
            val tabTitles = arrayListOf<CharSequence>("最近", "好友", "关注", "粉丝")

            view_pager.adapter = BoardPagerAdapter(supportFragmentManager, receiverFragments, tabTitles)
            // Keeps all four pages alive, so selections on tabs not shown stay readable by
            // collectGiftReceivers.
            view_pager.offscreenPageLimit = receiverFragments.size
            view_pager.addOnPageChangeListener(ReceiverPageChangeListener(this))
            val indicator = view_pager_indicator
            val pager = view_pager
            // The indicator is only wired up when the view exists, and the pager works without it.
            if (indicator != null) {
                val navigator = CommonNavigator(indicator.context)
                navigator.setAdjustMode(false)
                navigator.setAdapter(ScaleTabAdapterLarge(tabTitles, pager))
                indicator.navigator = navigator
                ViewPagerHelper.bind(indicator, pager)
            }
            // Opens on index 1, the "friend" list.
            view_pager.currentItem = 1

            CommonUtils.setOnClickListener(select_all) {
                // The flag still holds the old state. If every item was selected, all are cleared;
                // otherwise all are selected.
                val selectAll = select_all.isSelected
                val currentFragment = receiverFragments.getOrNull(view_pager.currentItem)
                currentFragment?.also { fragment ->
                    fragment.adapter.items?.forEach {
                        it.isSelected = !selectAll
                    }
                    fragment.adapter.recyclerAdapter.notifyDataSetChanged()
                }
                // Recomputes the select-all flag and the confirm text from the new selection.
                refreshSelectionState(this)
            }
        }

        CommonUtils.setOnClickListener(confirm_button) {
            val roomId = intent.getStringExtra("room_id") ?: return@setOnClickListener
            // uids joined by ", " without the surrounding brackets
            val relationId = collectGiftReceivers().map { it.uid }.toList().toString()
                .replace("[", "")
                .replace("]", "")
            // Receivers with uids 3 and 7 give relationId "3, 7". With none, it is the empty
            // string, and the request is still sent.
            val request = JsonEventRequest(requestTag, ShareRoomResultEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.SHARE_ROOM_URL)
            requestData.addQueryData("roomId", roomId)
            // The scene is always "friend", whichever tab the users were picked on.
            requestData.addQueryData("scenes", "friend")
            requestData.addQueryData("relationId", relationId)
            request.enqueue()
        }

        AppEventBus.bindContainerAndHandler(this, RoomShareEventHandler(this))
    }

    /** Recomputes the select-all state and the confirm text for the visible page. */
    fun refreshSelectionState() = refreshSelectionState(this)

    companion object {
        @JvmStatic
        fun refreshSelectionState(activity: RoomShareReceiverChooseActivity) {
            val page = activity.view_pager.currentItem
            val fragment = activity.receiverFragments.getOrNull(page)
            // True only when the page exists, has at least one pick, and the pick count equals the
            // item count. For example, 5 of 5 gives true and 0 of 0 gives false.
            val allSelected = fragment != null && fragment.getSelectedUsers().run {
                isNotEmpty() && size == fragment.adapter.items.size
            }
            activity.select_all.isSelected = allSelected
            if (fragment != null) {
                fragment.adapter.refresh()
            }
            // refresh confirm button text
            val selectedReceivers = activity.collectGiftReceivers()
            // Plain confirm text when nothing is picked, otherwise the text formatted with the
            // receiver count.
            activity.confirm_button.text =
                if (selectedReceivers.isEmpty()) CommonUtils.getStringRes(R.string.action_confirm) else
                    CommonUtils.getStringRes(
                        R.string.family_gift_receiver_confirm,
                        selectedReceivers.size
                    )
        }

        @JvmStatic
        fun collectReceivers(activity: RoomShareReceiverChooseActivity): List<User> {
            return activity.collectGiftReceivers()
        }
    }
}

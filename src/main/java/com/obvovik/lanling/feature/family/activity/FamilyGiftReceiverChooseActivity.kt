/*
 * Lets the user pick family gift receivers across three tabs (girl, boy, guest) and posts the
 * merged choice. Each tab fragment keeps its own selectedUsers. refreshViews reads the visible tab
 * to set the select-all toggle, and counts distinct receivers across all tabs for the confirm
 * label. The select-all click flips every item on the visible tab and then calls refreshViews. The
 * confirm click deduplicates the receivers, posts FamilyGiftReceiversChosenEvent and finishes. A
 * page listener and an event-bus handler are both given this activity.
 */
package com.obvovik.lanling.feature.family.activity

import android.os.Bundle
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.family.FamilyGiftReceiversChosenEvent
import app.family.gift.receiver.BaseFamilyGiftReceiverFragment
import app.family.gift.receiver.FamilyGiftReceiverBoyFragment
import app.family.gift.receiver.FamilyGiftReceiverGirlFragment
import app.family.gift.receiver.FamilyGiftReceiverGuestFragment
import family.event.FamilyGiftReceiverEventHandler
import family.event.FamilyGiftReceiverPageListener
import app.family.model.ReceiverItem
import app.base.dialog.ToolbarActivity
import app.util.CommonUtils
import app.dialog.list.BoardPagerAdapter
import app.ui.tab.ScaleTabAdapterLarge
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class FamilyGiftReceiverChooseActivity : ToolbarActivity() {
    /**
     * Filled once in onCreateSafelyAfterAppFinishInit in pager order, so an index here matches
     * ViewPager.currentItem. collectGiftReceivers reads every entry, not just the visible one.
     */
    val fragments: MutableList<BaseFamilyGiftReceiverFragment> = mutableListOf()

    fun refreshViews() = refreshViews(this)

    companion object {

        @JvmStatic
        fun refreshViews(activity: FamilyGiftReceiverChooseActivity) {
            val pager = activity.findViewById<ViewPager>(id.view_pager)
            // getOrNull yields null when the pager index has no fragment. That leaves select-all
            // unselected and skips the adapter refresh.
            val fragment: BaseFamilyGiftReceiverFragment? = activity.fragments.getOrNull(pager.currentItem)
            val adapter = fragment?.adapter
            val selectAllView: TextView = activity.findViewById(id.select_all)
            // Select-all shows as selected only when the tab has at least one selection and every
            // item is selected. For example, 4 items with 4 selected gives true and 4 with 3 gives
            // false. 0 items with 0 selected also gives false because of the isNotEmpty check.
            selectAllView.isSelected = fragment?.let {
                val selectedUsers = it.selectedUsers
                selectedUsers.isNotEmpty() && selectedUsers.size == it.adapter.items.size
            } ?: false
            adapter?.refresh()
            // Receivers are counted once each even when chosen on two tabs. For example, one user
            // picked on both the girl and guest tabs plus one other user gives a count of 2.
            val users = activity.collectGiftReceivers().distinct()
            // With no receivers the button reads as a plain confirm; otherwise the label includes
            // the distinct count.
            activity.findViewById<TextView>(id.confirm_button).text = if (users.isEmpty()) {
                CommonUtils.getStringRes(R.string.action_confirm)
            } else {
                CommonUtils.getStringRes(R.string.family_gift_receiver_confirm, users.size)
            }
        }

        @JvmStatic
        fun collectGiftReceiversOf(activity: FamilyGiftReceiverChooseActivity): List<User> {
            return activity.collectGiftReceivers()
        }
    }

    private fun collectGiftReceivers(): List<User> {
        // Concatenates the selections in tab order without removing duplicates, so callers
        // deduplicate with distinct() or toSet().
        return fragments.map {
            it.selectedUsers
        }.fold(mutableListOf()) { acc, userList ->
            acc.addAll(userList)
            acc
        }
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setLightStatusBar()
        setContentView(R.layout.family_gift_receiver_choose_activity)
        initToolbar()
        title = CommonUtils.getStringRes(R.string.family_member_list_title)

        val familyId = intent.getStringExtra("family_id")
        // A missing extra counts as male. true opens index 1 (the boy fragment) and false opens
        // index 0 (the girl fragment).
        val currentTabIndex = if (intent.getBooleanExtra("param_is_male", true)) 1 else 0
        fragments.apply {
            add(FamilyGiftReceiverGirlFragment())
            add(FamilyGiftReceiverBoyFragment())
            add(FamilyGiftReceiverGuestFragment())
            this.forEach {
                // Every tab gets the same family id and the same preselected receiver list from
                // the intent.
                it.arguments = Bundle().apply {
                    putString("family_id", familyId)
                    putSerializable(
                        "key_family_chat_receiver_users",
                        intent.getSerializableExtra("key_family_chat_receiver_users")
                    )
                }
            }
        }

        // Titles are matched to fragments by position (goddess to girl, charm to boy, guest to
        // guest), so both lists must keep the same order.
        val tabTitles = mutableListOf<CharSequence>().apply {
            add(CommonUtils.getStringRes(R.string.family_goddess))
            add(CommonUtils.getStringRes(R.string.family_charm))
            add(CommonUtils.getStringRes(R.string.family_guest))
        }
        findViewById<ViewPager>(id.view_pager).apply {
            adapter = BoardPagerAdapter(supportFragmentManager, fragments, tabTitles)
            // With the limit equal to the page count, the pager keeps all three fragments and
            // their selections while the user switches tabs.
            offscreenPageLimit = fragments.size
            addOnPageChangeListener(FamilyGiftReceiverPageListener(this@FamilyGiftReceiverChooseActivity))
        }
        findViewById<MagicIndicator>(id.view_pager_indicator).apply {
            val viewPager: ViewPager = this@FamilyGiftReceiverChooseActivity.findViewById(R.id.view_pager)
            if (this != null) {
                val navigator = CommonNavigator(context)
                navigator.isAdjustMode = false
                navigator.adapter = ScaleTabAdapterLarge(
                    tabTitles,
                    viewPager
                )
                this.navigator = navigator
                ViewPagerHelper.bind(this, viewPager)
            }
        }
        // This is set after ViewPagerHelper.bind, so the indicator's page listener sees the switch
        // to the starting tab.
        findViewById<ViewPager>(id.view_pager).currentItem = currentTabIndex

        findViewById<TextView>(id.select_all).apply {
            CommonUtils.setOnClickListener(this) {
                // The state read before the loop decides the new value. A selected toggle clears
                // every item on the current tab; otherwise every item becomes selected.
                val selected = this@apply.isSelected
                val pagerCurrentIndex =
                    this@FamilyGiftReceiverChooseActivity.findViewById<ViewPager>(R.id.view_pager).currentItem
                fragments.getOrNull(pagerCurrentIndex)?.let {
                    // Each item is cast to ReceiverItem, so this adapter must hold only that type
                    // or the cast throws.
                    it.adapter.items?.forEach { item ->
                        (item as ReceiverItem).selected = !selected
                    }
                    it.adapter.notifyDataSetChanged()
                }

                refreshViews(this@FamilyGiftReceiverChooseActivity)
            }
        }
        findViewById<TextView>(id.confirm_button).apply {
            CommonUtils.setOnClickListener(this) {
                // the same user may be chosen on more than one tab
                FamilyGiftReceiversChosenEvent(
                    collectGiftReceiversOf(this@FamilyGiftReceiverChooseActivity).toSet().toList()
                ).post()
                finish()
            }
        }

        // Registers the handler on the event bus with this activity as its container.
        AppEventBus.bindContainerAndHandler(this, FamilyGiftReceiverEventHandler(this))
    }

}

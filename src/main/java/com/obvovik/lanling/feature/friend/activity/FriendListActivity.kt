/*
 * Shows a tabbed friend screen with friend, subscription and fan pages, plus a recent-contacts
 * page placed first when the launching intent turns on select mode.
 * onCreateSafelyAfterAppFinishInit reads the intent extras, wires the back and search buttons,
 * then builds parallel title and fragment lists and hands them to a MagicIndicator tab strip and a
 * ViewPager. Events for the screen go to a FriendListEventHandler bound to this activity through
 * AppEventBus as the last step.
 */
package com.obvovik.lanling.feature.friend.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import androidx.viewpager.widget.ViewPager
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder
import app.base.dialog.ToolbarActivity
import friend.list.tab.FansFragment
import friend.list.tab.FriendListFragment
import friend.list.tab.RecentContactsFragment
import friend.list.tab.SubscribeFragment
import app.friend.ui.FriendListEventHandler
import app.base.dialog.BaseFragment
import app.dialog.list.BoardPagerAdapter
import app.ui.tab.ScaleTabAdapterLarge
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.router.Router
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class FriendListActivity : ToolbarActivity() {
    /**
     * Read from the intent before the tab lists are built; when true, the extra recent-contacts
     * tab shifts every other tab one index to the right.
     */
    var selectMode = false
    /**
     * Comes from the "index" extra and counts the recent-contacts tab when selectMode is on, so
     * index 1 opens friends in select mode but subscriptions otherwise.
     */
    private var initialIndex = 0
    private val fragments: ArrayList<BaseFragment> = ArrayList()
    val lock = Any()
    /**
     * Stays empty unless the intent carries key_family_id.
     */
    var familyId = ""

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_friend)
        if (intent.hasExtra("key_friends_select_mode")) {
            selectMode = intent.getBooleanExtra("key_friends_select_mode", false)
        }
        if (intent.hasExtra("key_family_id")) {
            // The !! throws if the extra is present but holds a null string.
            familyId = intent.getStringExtra("key_family_id")!!
        }
        initialIndex = intent.getIntExtra("index", 0)
        val back = findViewById<ImageButton>(R.id.back)
        CommonUtils.setOnClickListener(back) { finish() }
        val search = findViewById<ImageButton>(R.id.friend_search_button)
        CommonUtils.setOnClickListener(search) {
            Router.getInstance()
            // The search screen is started from whatever activity ActivityHolder returns; if that
            // is null, the click does nothing.
            ActivityHolder.getInstance()?.activity?.let { activity ->
                activity.startActivity(
                    Intent(activity, UserSearchActivity::class.java)
                )
            }
        }
        // Titles and fragments must be added in the same order, because the adapter and tab strip
        // pair them by position.
        val titles = ArrayList<CharSequence>()
        if (selectMode) {
            titles.add(getString(R.string.friend_list_tab_recent))
        }
        titles.add(getString(R.string.friend_list_tab_friend))
        titles.add(getString(R.string.friend_list_tab_subsribe))
        titles.add(getString(R.string.friend_list_tab_fans))
        if (selectMode) {
            fragments.add(RecentContactsFragment())
        }
        fragments.add(FriendListFragment())
        fragments.add(SubscribeFragment())
        fragments.add(FansFragment())
        val tab = findViewById<MagicIndicator>(R.id.toolbar_tab_layout)
        val pager = findViewById<ViewPager>(R.id.view_pager)
        // The tab strip is optional; without it the pager still works, only without tab headers.
        if (tab != null) {
            val commonNavigator = CommonNavigator(tab.context)
            commonNavigator.isAdjustMode = false
            commonNavigator.adapter = ScaleTabAdapterLarge(titles, pager)
            tab.navigator = commonNavigator
            ViewPagerHelper.bind(tab, pager)
        }
        val adapter = BoardPagerAdapter(supportFragmentManager, fragments, titles)
        // Keeping as many offscreen pages as there are tabs keeps every tab fragment alive while
        // swiping.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = fragments.size
        findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        // Set after the adapter so the index refers to the pages just built.
        findViewById<ViewPager>(R.id.view_pager).currentItem = initialIndex
        AppEventBus.bindContainerAndHandler(this, FriendListEventHandler(this))
    }
}

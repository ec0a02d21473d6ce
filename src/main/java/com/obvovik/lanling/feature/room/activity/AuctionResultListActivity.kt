/*
 * Shows auction results for the user given by the key_user_id extra as pages of
 * AuctionResultListFragment in a view pager. For the signed-in user it shows two tabbed pages,
 * Auctioneer and Auctionee, with an empty title. For anyone else it shows one Auctioneer page
 * under the auction_results title. The tab titles and fragments are built side by side, then bound
 * to the tab navigator and the pager.
 */
package com.obvovik.lanling.feature.room.activity

import android.os.Bundle
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.room.fragment.AuctionResultListFragment
import kotlinx.android.synthetic.main.activity_auction_result_list.*
import app.user.UserSession
import app.base.dialog.BaseFragment
import app.dialog.list.BoardPagerAdapter
import app.base.dialog.ToolbarActivity
import app.ui.tab.ScaleTabAdapterLarge
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class AuctionResultListActivity : ToolbarActivity() {

    val fragments = mutableListOf<BaseFragment>()
    /**
     * Keeps its initial value when the intent has no key_user_id extra.
     */
    var userId = ""



    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_auction_result_list)
        if(intent.hasExtra("key_user_id")){
            userId = intent.getStringExtra("key_user_id")
        }

        initToolbar()
        val tabList = mutableListOf<CharSequence>()
        // Own results: tab i titles fragment i; for example, tab 1, be_auctioned_results, goes
        // with the Auctionee page.
        if(UserSession.instance.uid == userId){
            title = ""
            tabList.add(getString(R.string.auction_results))
            tabList.add(getString(R.string.be_auctioned_results))
            fragments.add(AuctionResultListFragment.newInstance(userId, "Auctioneer"))
            fragments.add(AuctionResultListFragment.newInstance(userId, "Auctionee"))

        }else{
            title = getString(R.string.auction_results)
            fragments.add(AuctionResultListFragment.newInstance(userId, "Auctioneer"))
        }


        // ?.let skips tab setup when toolbar_tab_layout is null; the pager below is set up either
        // way.
        toolbar_tab_layout?.let {
            val commonNavigator = CommonNavigator(it.context)
            commonNavigator.isAdjustMode = false
            commonNavigator.adapter = ScaleTabAdapterLarge(tabList, view_pager)
            it.navigator = commonNavigator
            ViewPagerHelper.bind(it, view_pager)
        }

        val pagerAdapter = BoardPagerAdapter(supportFragmentManager, fragments, tabList)
        // Keeps every page alive: with 2 fragments the limit is 2, so neither page is rebuilt when
        // swiping between them.
        view_pager.offscreenPageLimit = fragments.size
        view_pager.adapter = pagerAdapter
        view_pager.currentItem = 0


    }
}

/*
 * Shows three leaderboards as swipeable pages with a tab indicator, and adds back and rules
 * buttons. Setup runs after app initialization. The fragment list and the title list are built in
 * the same order, the indicator and the pager are bound to each other, and the pager gets an
 * adapter over both lists. Back closes the screen and the rule button opens BoardRuleActivity, and
 * each tracks the click first.
 */
package com.obvovik.lanling.feature.board

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.router.Router

import app.track.ClickTracker
import app.base.dialog.ToolbarActivity
import app.base.dialog.BaseFragment
import app.dialog.list.BoardPagerAdapter
import app.board.BoardPageChangeListener
import app.board.goddess.GoddessBoardWrapperFragment
import app.vellatro.ui.VellaTroWrapperFragment
import board.rich.RichBoardWrapperFragment
import app.ui.tab.ScaleTabAdapterCompact
import net.lucode.hackware.magicindicator.ViewPagerHelper

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class BoardActivity : ToolbarActivity() {

    /**
     * Index i here pairs with index i of tabTitle, because the adapter receives both lists and the
     * indicator receives only the titles.
     */
    val fragments = mutableListOf<BaseFragment>()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setTranslucent()

        setContentView(R.layout.activity_board)

        val loveFragment = VellaTroWrapperFragment()
        val goddessFragment = GoddessBoardWrapperFragment()
        val richFragment = RichBoardWrapperFragment()
        fragments.add(loveFragment)
        fragments.add(goddessFragment)
        fragments.add(richFragment)

        val tabTitle = listOf(
                getString(R.string.board_love_board),
                getString(R.string.board_girl_board),
                getString(R.string.board_rich_board))

        val magicIndicator = findViewById<MagicIndicator>(LanlingR.id.toolbar_tab_layout)
        val viewPager = findViewById<ViewPager>(LanlingR.id.rank_view_pager)
        // The indicator is wired only when the layout contains it. The pager is set up either way.
        if (magicIndicator != null) {
            val commonNavigator = CommonNavigator(magicIndicator.context)
            commonNavigator.isAdjustMode = false
            commonNavigator.adapter = ScaleTabAdapterCompact(tabTitle, viewPager)
            magicIndicator.navigator = commonNavigator
            ViewPagerHelper.bind(magicIndicator, viewPager)
        }

        val adapter = BoardPagerAdapter(supportFragmentManager, fragments, tabTitle)
        findViewById<ViewPager>(LanlingR.id.rank_view_pager).apply {
            // With a limit equal to the page count of 3, all three board fragments stay alive
            // while the user swipes.
            offscreenPageLimit = fragments.size
            currentItem = 0
            setAdapter(adapter)
            addOnPageChangeListener(BoardPageChangeListener(this@BoardActivity))
        }

        // The click is tracked before finish closes the screen.
        findViewById<ImageButton>(LanlingR.id.back).setOnClickListener {
            onBackClicked(it)
        }

        findViewById<TextView>(LanlingR.id.board_rule).setOnClickListener {
            onRuleClicked(it)
        }
    }

    private fun onBackClicked(view: View) {
        ClickTracker.trackClick(view)
        finish()
    }

    private fun onRuleClicked(view: View) {
        ClickTracker.trackClick(view)
        Router.getInstance().openActivityClass(this, BoardRuleActivity::class.java)
    }

}

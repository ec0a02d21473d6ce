/*
 * Shows family prestige rankings as three tabs in a ViewPager, with a clip-style tab strip and its
 * own back button. All setup runs in onCreate. Each fragment gets the family id from the intent
 * under key_family_id. A page listener receives the fragment list and the activity.
 */
package com.obvovik.lanling.feature.family.activity

import android.os.Bundle
import android.widget.ImageButton
import androidx.viewpager.widget.ViewPager
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id
import app.base.dialog.ToolbarActivity
import app.util.CommonUtils
import app.dialog.list.BoardPagerAdapter
import app.base.dialog.BaseFragment
import app.ui.tab.BoardClipTabAdapter
import family.prestige.ui.PrestigeBoardWorldFragment
import family.prestige.ui.PrestigeBoardLocalFragment
import family.prestige.ui.PrestigeBoardFamilyFragment
import family.event.FamilyPrestigeBoardPageListener
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class FamilyPrestigeBoardActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucent()
        setContentView(R.layout.family_prestige_board_activity)
        val familyId = intent.getStringExtra("key_family_id")
        // Fragment order must match the title order below: the world, local and family fragments
        // line up with the day, week and sum titles.
        val fragments = mutableListOf<BaseFragment>().apply {
            add(PrestigeBoardWorldFragment())
            add(PrestigeBoardLocalFragment())
            add(PrestigeBoardFamilyFragment())
            this.forEach {
                it.arguments = Bundle().apply {
                    putString("key_family_id", familyId)
                }
            }
        }
        val tabTitles = mutableListOf<CharSequence>().apply {
            add(CommonUtils.getStringRes(R.string.family_prestige_day_board))
            add(CommonUtils.getStringRes(R.string.family_prestige_week_board))
            add(CommonUtils.getStringRes(R.string.family_prestige_sum_board))
        }

        findViewById<ViewPager>(id.view_pager).apply {
            adapter = BoardPagerAdapter(supportFragmentManager, fragments, tabTitles)
            // With the limit equal to the page count, the pager keeps all three board fragments.
            offscreenPageLimit = fragments.size
            // Opens on the first tab, the day board.
            currentItem = 0
            addOnPageChangeListener(FamilyPrestigeBoardPageListener(fragments, this@FamilyPrestigeBoardActivity))
        }

        findViewById<MagicIndicator>(id.magic_indicator).apply {
            val viewPager: ViewPager = this@FamilyPrestigeBoardActivity.findViewById(R.id.view_pager)
            if (this != null) {
                val navigator = CommonNavigator(this@FamilyPrestigeBoardActivity)
                // Adjust mode is on here, unlike the member screens, so the three tabs spread
                // across the indicator's width.
                navigator.isAdjustMode = true
                // Selected tabs use the prestige highlight color and unselected ones the normal
                // board color.
                navigator.adapter = BoardClipTabAdapter(
                    tabTitles,
                    CommonUtils.getColorRes(R.color.prestige_board_love_select_text_color),
                    CommonUtils.getColorRes(R.color.board_tab_normal_text_color),
                    viewPager
                )
                this.setBackgroundResource(R.drawable.round_indicator_bg)
                this.navigator = navigator
            }
            // Binding makes the indicator follow the pager's scrolling and page selection.
            ViewPagerHelper.bind(this, viewPager)
        }
        findViewById<ImageButton>(id.back).apply {
            // The back button only finishes the activity.
            CommonUtils.setOnClickListener(this) {
                finish()
            }
        }
    }
}

/*
 * Shows a weekly ranking screen with two independent toggles, a time range (current or previous
 * week) and a board type (star or rich), each held in a string field. Each tab click updates its
 * pair of tab images, sets one field and calls initData. initData swaps the fragment for the
 * chosen combination into the list container and enqueues two JSON requests built from the same
 * fields. The rule button opens WeekStarBoardRuleActivity with ruleImageUrl as an extra, and a
 * WeekStarBoardHandler is bound on AppEventBus at the end of setup.
 */
package com.obvovik.lanling.feature.board

import android.content.Intent
import android.os.Bundle

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.board.WeekStarBoardGiftEvent
import com.obvovik.lanling.event.board.WeekStarUserBoardEvent
import com.obvovik.lanling.feature.board.fragment.weekstar.WeekStarListFragment

import app.base.dialog.ToolbarActivity
import app.board.WeekStarBoardHandler
import e.i0.app.config.ApiUrls
import app.databinding.WeekStarBoardBinding
import app.util.CommonUtils
import app.util.ext.createLazy

class WeekStarBoardActivity : ToolbarActivity() {
    /**
     * Passed to every JsonEventRequest this screen builds, so both requests share this one object.
     */
    val lock = Object()

    /**
     * Only ever "nowWeek" or "oneWeek"; the same value goes into the query string and picks the
     * fragment.
     */
    private var timeRange: String = "nowWeek"
    private var boardType: String = "star"

    val viewBinding: WeekStarBoardBinding by createLazy {
        WeekStarBoardBinding.inflate(layoutInflater)
    }

    /**
     * Each of the four fragments is built once on first use and then reused, so switching back to
     * a combination shows the same instance again.
     */
    private val nowWeekStarFragment: WeekStarListFragment by createLazy {
        WeekStarListFragment.newInstance("nowWeek", "star")
    }

    private val lastWeekStarFragment: WeekStarListFragment by createLazy {
        WeekStarListFragment.newInstance("oneWeek", "star")
    }

    private val nowWeekStarRichFragment: WeekStarListFragment by createLazy {
        WeekStarListFragment.newInstance("nowWeek", "rich")
    }

    private val lastWeekStarRichFragment: WeekStarListFragment by createLazy {
        WeekStarListFragment.newInstance("oneWeek", "rich")
    }


    /**
     * Stays null unless set elsewhere; while it is null the rule button does nothing.
     */
    var ruleImageUrl: String? = null
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(viewBinding.root)
        initToolbar()
        title = getString(R.string.week_star_board)

        CommonUtils.setOnClickListener(viewBinding.imgNowWeekStarTab) {
            viewBinding.imgNowWeekStarTab.setImageResource(R.drawable.now_week_star_pop_ic)
            viewBinding.imgLastWeekStarTab.setImageResource(R.drawable.last_week_star_drop_ic)
            timeRange = "nowWeek"
            viewBinding.tvTime.text = "本周周星礼物"
            initData()
        }

        CommonUtils.setOnClickListener(viewBinding.imgLastWeekStarTab) {
            viewBinding.imgNowWeekStarTab.setImageResource(R.drawable.now_week_star_drop_ic)
            viewBinding.imgLastWeekStarTab.setImageResource(R.drawable.last_week_star_pop_ic)
            timeRange = "oneWeek"
            viewBinding.tvTime.text = "上周周星礼物"
            initData()
        }

        CommonUtils.setOnClickListener(viewBinding.imgWeekStarBoard) {
            viewBinding.imgWeekStarBoard.setImageResource(R.drawable.week_star_board_pop)
            viewBinding.imgRicherBoard.setImageResource(R.drawable.richer_board_drop_ic)
            boardType = "star"
            initData()
        }

        CommonUtils.setOnClickListener(viewBinding.imgRicherBoard) {
            viewBinding.imgWeekStarBoard.setImageResource(R.drawable.week_star_board_drop)
            viewBinding.imgRicherBoard.setImageResource(R.drawable.richer_board_pop_ic)
            boardType = "rich"
            initData()
        }

        CommonUtils.setOnClickListener(viewBinding.imgRule) {
            ruleImageUrl?.run {
                val intent = Intent(this@WeekStarBoardActivity, WeekStarBoardRuleActivity::class.java)
                intent.putExtra(KEY_RULE_IMAGE_URL, this)
                startActivity(intent)
            }
        }
        initData()
        AppEventBus.bindContainerAndHandler(this, WeekStarBoardHandler(this))
    }

    private fun initData() {
        when {
            // Each branch matches one of the four field combinations, and the click handlers
            // assign only these values, so no other case arises. For example, picking the previous
            // week while the rich board is shown gives "oneWeek" and "rich", which shows
            // lastWeekStarRichFragment.
            timeRange == "nowWeek" && boardType == "star" -> showWeekStarFragment(
                nowWeekStarFragment
            )
            timeRange == "oneWeek" && boardType == "star" -> showWeekStarFragment(
                lastWeekStarFragment
            )
            timeRange == "nowWeek" && boardType == "rich" -> showWeekStarFragment(
                nowWeekStarRichFragment
            )
            timeRange == "oneWeek" && boardType == "rich" -> showWeekStarFragment(
                lastWeekStarRichFragment
            )
        }

        val userBoardRequest = JsonEventRequest(lock, WeekStarUserBoardEvent::class.java)
        val userBoardRequestData = userBoardRequest.requestData
        userBoardRequestData.setRequestUrl(ApiUrls.WEEK_STAR_USER_BOARD_URL)
        // With the example above, this request carries time=oneWeek and boardType=rich.
        userBoardRequestData.addQueryData("time", timeRange)
        userBoardRequestData.addQueryData("boardType", boardType)
        userBoardRequest.enqueue()

        // The gift request depends only on the time range, so it has no boardType.
        val giftRequest = JsonEventRequest(lock, WeekStarBoardGiftEvent::class.java)
        val giftRequestData = giftRequest.requestData
        giftRequestData.setRequestUrl(ApiUrls.WEEK_STAR_GIFT_URL)
        giftRequestData.addQueryData("time", timeRange)
        giftRequest.enqueue()
    }

    /**
     * replace removes whatever fragment is in flWeekStarList, so only one list is shown at a time.
     */
    private fun showWeekStarFragment(fragment: WeekStarListFragment) {
        supportFragmentManager.beginTransaction().run {
            replace(R.id.flWeekStarList, fragment)
            commit()
        }
    }

}

/*
 * Hosts a two-tab pager of FamilyLantaRenHangupFragment pages, "member" and "recommend", for the
 * family whose id comes in the launching intent. The create_room button sends a verify request
 * tagged with requestTag, and the VerifyResultEvent reply goes to the
 * FamilyLantaRenVerifyEventHandler bound at the end of setup. hangup() opens the full-room verify
 * dialog, whose button choices go to FamilyLantaRenHangupDialogListener.
 */
package com.obvovik.lanling.feature.family.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.verify.VerifyResultEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

import app.util.CommonUtils
import app.base.dialog.ToolbarActivity
import family.event.FamilyLantaRenVerifyEventHandler
import family.event.FamilyLantaRenHangupDialogListener
import app.family.room.dialog.FamilyLantaRenHangupFragment
import app.dialog.list.BoardPagerAdapter
import app.ui.tab.ScaleTabAdapterLarge
import e.i0.app.config.ApiUrls
import net.lucode.hackware.magicindicator.ViewPagerHelper

import kotlinx.android.synthetic.main.activity_family_voice_room_hanpup.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class FamilyLantaRenHangupListActivity : ToolbarActivity() {

    /**
     * Tags the verify request so its result event can be matched to this screen.
     */
    var requestTag = Any()

    /** The room cannot be entered yet: shows the verify prompt. */
    fun hangup() = showHangupDialog()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setLightStatusBar()
        setContentView(R.layout.activity_family_voice_room_hanpup)
        initToolbar()

        // Each tap enqueues a new verify request, and the answer arrives only as an event, never
        // as a return value.
        CommonUtils.setOnClickListener(create_room) {
            JsonEventRequest(requestTag, VerifyResultEvent::class.java).apply {
                requestData.setRequestUrl(ApiUrls.VERIFY_RESULT_URL)
                enqueue()
            }
        }

        setTitle(CommonUtils.getStringRes(R.string.family_member_list_title))
        // The intent must carry "family_id", or this throws; both tabs load rooms for this same
        // id.
        val familyId = intent.getStringExtra("family_id")!!
        val list = ArrayList<Fragment>().apply {
            add(FamilyLantaRenHangupFragment.newInstance("member", familyId))
            add(FamilyLantaRenHangupFragment.newInstance("recommend", familyId))
        }
        // Titles are listed in the same order as the fragments, so index 0 of each describes the
        // same page.
        val titleList = ArrayList<CharSequence>().apply {
            add("成员房间")
            add("推荐房间")
        }
        val adapter = BoardPagerAdapter(supportFragmentManager, list, titleList)
        view_pager.setAdapter(adapter)
        // With a limit equal to the page count, which is 2 here, neither tab's fragment is
        // destroyed when the user swipes away.
        view_pager.setOffscreenPageLimit(list.size)
        // The tab strip is built only when the indicator view is present in the inflated layout.
        view_pager_indicator?.let {
            val commonNavigator = CommonNavigator(it.context)
            // Adjust mode off, so tabs keep their own width instead of being stretched to share
            // the screen width.
            commonNavigator.setAdjustMode(false)
            commonNavigator.adapter = ScaleTabAdapterLarge(titleList, view_pager)
            it.navigator = commonNavigator
            // Keeps the tab highlight and the pager's scroll position in step in both directions.
            ViewPagerHelper.bind(it, view_pager)
        }

        // Events for this activity are handed to the verify handler from here on.
        AppEventBus.bindContainerAndHandler(this, FamilyLantaRenVerifyEventHandler(this))
    }

}

/**
 * Shows the full-room verify prompt. The button choices go to FamilyLantaRenHangupDialogListener.
 */
fun FamilyLantaRenHangupListActivity.showHangupDialog() {

    // Cancel and the confirm button are given by string resources, and the listener gets this
    // activity to act on the choice.
    LanLingNormalDialog.showByResId(
        supportFragmentManager,
        R.string.action_tip, R.string.av_room_create_full_verify_dialog_message,
        R.string.action_cancel, R.string.av_room_create_full_verify_dialog_positive_button,
        FamilyLantaRenHangupDialogListener(this)
    )

}

/*
 * Shows who received the gifts of one airdrop. On create it sets up a one-type list adapter. It
 * then requests the airdrop gift data for the id passed in the "AirdropId" extra, tagging the
 * request with this activity's requestTag. Finally it binds an AirdropReceiveEventHandler that
 * handles the resulting events for this activity.
 */
package com.obvovik.lanling.feature.family.activity

import android.os.Bundle
import e.i0.app.config.ApiUrls
import family.event.AirdropReceiveEventHandler
import app.family.model.GrabUserGiftInfo
import app.family.viewholder.ReceiveDetailItemView
import app.base.dialog.ToolbarActivity
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.gift.AccountAirdropGiftEvent
import kotlinx.android.synthetic.main.activity_airdrop_receive_detail.*

class AirdropReceiveDetailActivity : ToolbarActivity() {
    val adapter = app.list.MultiTypeAdapter<GrabUserGiftInfo>()
    val requestTag = Any()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()

        setContentView(R.layout.activity_airdrop_receive_detail)
        initToolbar()
        setTitle("空投详情")

        adapter.register(0, null, ReceiveDetailItemView::class.java, 20)
        rvList.adapter = adapter


        // If the extra is missing, an empty airdropSummonId is sent and the activity does not
        // stop.
        val airdropId = intent.getStringExtra("AirdropId") ?: ""
        val request = JsonEventRequest(requestTag, AccountAirdropGiftEvent::class.java)
        val requestData = request.requestData
        requestData.requestUrl = ApiUrls.ACCOUNT_AIRDROP_GIFT_URL
        requestData.addQueryData("airdropSummonId", airdropId)
        request.enqueue()

        AppEventBus.bindContainerAndHandler(this, AirdropReceiveEventHandler(this))
    }
}

/*
 * Shows a pull-to-refresh list of withdraw records once app initialisation has finished. It sets
 * up the toolbar and layout and registers WithdrawRecordViewHolder as view type 0 in a
 * MultiTypeAdapter of RechargeRecord. The view data, adapter, refresh layout and list are then
 * handed to WithdrawRecordsListPresenter. The presenter is wrapped in an event handler bound to
 * this activity on the event bus, then started, and the page entry is logged.
 */
package com.obvovik.lanling.feature.coin.activity

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.coin.data.WithdrawRecordsListViewData
import app.base.dialog.ToolbarActivity
import shared.app.main.feature.coin.viewholder.WithdrawRecordViewHolder
import withdraw.records.WithdrawRecordsListEventHandler
import withdraw.records.WithdrawRecordsListPresenter
import app.util.CommonUtils
import app.coin.charge.model.RechargeRecord
import app.list.MultiTypeAdapter

class WithdrawListActivity : ToolbarActivity() {

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_withdraw_records)
        initToolbar()
        setTitle("兑换记录")
        val viewData = WithdrawRecordsListViewData()
        val refreshLayout: SwipeRefreshLayout =
            findViewById(com.obvovik.lanling.R.id.withdraw_records_swipe_refresh_layout)
        val recyclerView: RecyclerView = findViewById(com.obvovik.lanling.R.id.withdraw_records_recyclerview)
        val dataAdapter = MultiTypeAdapter<RechargeRecord>()
        dataAdapter.register(0, null, WithdrawRecordViewHolder::class.java, 20)
        val presenter =
            WithdrawRecordsListPresenter(this, viewData, dataAdapter, refreshLayout, recyclerView)
        // The handler is bound before start(), so the presenter can be reached through the event
        // bus from the moment it starts loading.
        AppEventBus.bindContainerAndHandler(this, WithdrawRecordsListEventHandler(presenter))
        presenter.start()
        val bundle = CommonUtils.createBundleWrapper("withdraw_history_page_enter")
        CommonUtils.logBundleWrapper(bundle)
    }

}

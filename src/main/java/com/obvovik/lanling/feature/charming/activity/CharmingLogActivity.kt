/*
 * Shows a paged list of charming log groups, with an empty-state image and tip. On create it
 * inflates the layout and builds a loader and an adapter. It gives these, with the RecyclerView
 * and empty layout, to a CharmingLogPager. The pager is bound to the event bus through
 * CharmingLogEventHandler before refresh, so the events from the first load have a handler.
 */
package com.obvovik.lanling.feature.charming.activity

import android.os.Bundle

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus

import app.base.dialog.ToolbarActivity
import charming.log.event.CharmingLogEventHandler
import charming.log.event.CharmingLogPager
import charming.log.list.CharmingLogLoader
import charming.log.view.CharmingLogItemHolder

import app.list.MultiTypeAdapter
import app.list.ViewTypeItem
import com.obvovik.lanling.feature.charming.model.CharmingLogItem

import kotlinx.android.synthetic.main.charming_log_activity.*

class CharmingLogActivity : ToolbarActivity() {
    lateinit var presenter: CharmingLogPager
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        // The synthetic view properties used below resolve against this layout, so they must not
        // be touched before setContentView.
        setContentView(R.layout.charming_log_activity)
        initToolbar()
        title = getString(R.string.charming_log_title)
        empty_image.setImageResource(R.drawable.charming_log_empty_icon)
        empty_tip.setText(R.string.charming_log_list_empty_tip)

        val loader = CharmingLogLoader()
        val recyclerView = recyclerview
        val emptyLayout = empty_layout
        val adapter = MultiTypeAdapter<CharmingLogItem>().apply {
            // View type 0 matches CharmingLogItem.getViewType, which always returns 0.
            addViewHolder(
                0,
                null,
                CharmingLogItemHolder::class.java,
                20
            )
        }
        val pager = CharmingLogPager(
            this,
            loader,
            adapter,
            null,
            recyclerView,
            emptyLayout
        )
        AppEventBus.bindContainerAndHandler(this, CharmingLogEventHandler(pager))
        // The pager is kept in a field so it stays reachable after onCreate returns.
        presenter = pager

        pager.refresh()
    }
}

/*
 * Lists the muted members of a family in a recycler view. The family id from the intent feeds
 * MuteMemberListData. A MuteMemberPage and a MuteMemberEventHandler bound to the event bus both
 * receive that data, and start() is called only after both exist.
 */
package com.obvovik.lanling.feature.family.activity

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.family.data.mutemember.MuteMemberListData
import app.base.dialog.ToolbarActivity
import app.family.mutemember.MuteMemberPage
import app.family.mutemember.MuteMemberEventHandler
import app.family.mute.view.MuteMemberViewHolder
import app.family.mute.data.MuteMemberItem
import app.list.MultiTypeAdapter

class FamilyMuteMemberActivity : ToolbarActivity() {
    /**
     * Holds the page created in onCreateSafelyAfterAppFinishInit; it is null before that runs.
     */
    var presenter: MuteMemberPage? = null
    private var recyclerView: RecyclerView? = null
    private val adapter =
            MultiTypeAdapter<MuteMemberItem?>()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.family_mute_member_list_activity)
        initToolbar()
        title = getString(R.string.family_mute_member_list_activity)
        recyclerView = findViewById(id.recyclerview)
        // Registers MuteMemberViewHolder for view type 0 on the field adapter attached to the
        // recycler view.
        adapter.register(0, null,
                MuteMemberViewHolder::class.java,
                9)
        recyclerView?.adapter = adapter

        val familyId = intent.getStringExtra("family_id")
        val data = MuteMemberListData(familyId)

        // This local adapter, not the field, is the one passed to the page and the event handler.
        val adapter =
                MultiTypeAdapter<MuteMemberItem>()
        adapter.register(0, null,
                MuteMemberViewHolder::class.java,
                9)

        val page = MuteMemberPage(
                this, data, adapter, null, recyclerView
        )

        AppEventBus.bindContainerAndHandler(this, MuteMemberEventHandler(page, data, adapter))

        presenter = page
        // The page is started only after the event handler is bound.
        page.start()
    }
}

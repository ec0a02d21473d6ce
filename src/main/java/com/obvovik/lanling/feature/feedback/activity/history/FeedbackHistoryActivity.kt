/*
 * Shows the feedback history screen. It fills the empty-state image and tip, then builds the list
 * data, an adapter with a single view holder, and a controller that drives the RecyclerView and
 * the empty layout. It registers an event handler for this activity on AppEventBus, and only then
 * starts the controller.
 */
package com.obvovik.lanling.feature.feedback.activity.history

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.feedback.data.history.FeedbackHistoryListData

import feedback.history.FeedbackHistoryController
import feedback.history.FeedbackHistoryEventHandler
import core.app.main.feature.feedback.viewholder.history.FeedbackHistoryViewHolder

import app.base.dialog.ToolbarActivity

import app.list.MultiTypeAdapter
import feedback.datamodel.history.FeedbackHistoryItem

class FeedbackHistoryActivity : ToolbarActivity() {

    lateinit var listViewController: FeedbackHistoryController
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setLightStatusBar()
        setContentView(R.layout.feedback_history_activity)
        initToolbar()
        setTitle(getString(R.string.feedback_history_title))
        // The empty-state views are filled here; the empty layout that holds them is passed to the
        // controller below.
        findViewById<ImageView>(R.id.empty_image).setImageResource(R.drawable.feedback_list_empty_icon)
        findViewById<TextView>(R.id.empty_tip).setText(R.string.feedback_history_empty_tip)
        val listData =
            FeedbackHistoryListData()
        val recyclerView =
            findViewById<RecyclerView>(R.id.recyclerview)
        val emptyLayout = findViewById<ConstraintLayout>(R.id.empty_layout)
        val mAdapter =
            MultiTypeAdapter<FeedbackHistoryItem>()
        // View type 0 is the only type registered, so every history item is shown with
        // FeedbackHistoryViewHolder.
        mAdapter.registerViewHolder(
            0,
            null,
            FeedbackHistoryViewHolder::class.java,
            9
        )
        listViewController = FeedbackHistoryController(
            this,
            listData,
            mAdapter,
            null,
            recyclerView,
            emptyLayout
        )
        // The handler is given both the controller and the adapter and is bound to this activity
        // before start() is called.
        AppEventBus.bindContainerAndHandler(
            this,
            FeedbackHistoryEventHandler(
                listViewController,
                mAdapter
            )
        )
        listViewController.start()
    }

}

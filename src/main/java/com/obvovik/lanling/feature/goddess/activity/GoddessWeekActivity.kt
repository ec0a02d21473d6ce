/*
 * Shows the weekly challenge screen through view binding and requests its weekly task list. Create
 * sets the layout and title, wires the rule icon to GoddessWeekRuleActivity and the last-week icon
 * to a settlement dialog, then binds GoddessWeekTaskEventHandler with this activity. Each start
 * callback enqueues a request that names GoddessWeeklyTaskEvent as its event type.
 */
package com.obvovik.lanling.feature.goddess.activity

import android.content.Intent
import android.os.Bundle
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.main.client.databinding.ActivityGoddessWeekBinding
import goddess.adapter.GoddessTaskAdapter
import app.goddess.apply.GoddessWeekTaskEventHandler
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.goddess.GoddessWeeklyTaskEvent
import com.obvovik.lanling.feature.goddess.dialog.GoddessLastWeekSettlementDialogFragment
import app.permission.PermissionUtils.NetworkChecker
import app.util.ext.createLazy

class GoddessWeekActivity : ToolbarActivity() {
    /**
     * Identity-only tag for the weekly task request.
     */
    val requestTag = Object()

    /**
     * Inflated on first access, which is the setContentView call in create.
     */
    val viewBinding by createLazy { ActivityGoddessWeekBinding.inflate(layoutInflater) }

    val taskAdapter = GoddessTaskAdapter(R.layout.item_goddess_week_task)

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(viewBinding.root)
        initToolbar()
        title = "女神周挑战"

        viewBinding.run {
            CommonUtils.setOnClickListener(this.imgRule) {
                startActivity(Intent(this@GoddessWeekActivity, GoddessWeekRuleActivity::class.java))
            }
            CommonUtils.setOnClickListener(this.imgLastWeek) {
                // With no network the tap does nothing; the dialog is shown on ActivityHolder's
                // current activity, not necessarily this one, and is skipped when there is none or
                // it is finishing or destroyed.
                if (NetworkChecker.instance.isNetworkAvailable()) {
                    ActivityHolder.getInstance().activity?.run {
                        if (this.isFinishing || this.isDestroyed) {
                            return@setOnClickListener
                        }
                        GoddessLastWeekSettlementDialogFragment().apply {
                            // An empty arguments Bundle is attached before show.
                            arguments = Bundle()
                            show(
                                this@run.supportFragmentManager,
                                GoddessLastWeekSettlementDialogFragment.Companion::class.java.simpleName
                            )
                        }
                    }
                }
            }
        }
        AppEventBus.bindContainerAndHandler(
            this,
            GoddessWeekTaskEventHandler(
                this@GoddessWeekActivity
            )
        )
    }

    override fun onStartSafelyAfterAppFinishInit(isFirstTimeStart: Boolean) {
        super.onStartSafelyAfterAppFinishInit(isFirstTimeStart)

        // Sent from the start callback, so the task list is requested again each time that
        // callback runs, not only once after create.
        val request = JsonEventRequest(requestTag, GoddessWeeklyTaskEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.GODDESS_WEEKLY_TASK_URL)
        request.enqueue()
    }
}

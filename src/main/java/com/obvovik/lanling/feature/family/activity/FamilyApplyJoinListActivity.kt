/*
 * Lists pending requests to join a family and lets the user act on them. onCreate sets the layout,
 * then fills the empty-state view, builds the paged list and subscribes to item clicks, in that
 * order. initData wires a FamilyApplyJoinDataRequest, a one-type adapter, the RecyclerView and the
 * empty layout into a FamilyApplyJoinPage. It binds a FamilyApplyJoinHandler over the same page,
 * data and adapter, then starts the page. Clicks arrive as FamilyApplyJoinClickEvent and become a
 * process-apply request keyed by the applicant's uid and the chosen action.
 */
package com.obvovik.lanling.feature.family.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import app.family.chest2.FamilyApplyJoinDataRequest
import app.family.list.FamilyApplyJoinHandler
import app.family.list.FamilyApplyJoinPage
import app.base.dialog.ToolbarActivity
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R.id.empty_image
import com.obvovik.lanling.R.id.empty_layout
import com.obvovik.lanling.R.id.empty_tip
import com.obvovik.lanling.R.id.recyclerview
import com.obvovik.lanling.event.family.FamilyProcessApplyEvent
import com.obvovik.lanling.event.family.action.FamilyApplyJoinClickEvent
import com.obvovik.lanling.feature.family.data.ProcessApplyRequestHandler
import com.obvovik.lanling.feature.family.viewholder.FamilyApplyJoinViewHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class FamilyApplyJoinListActivity : ToolbarActivity() {

    val requestTag = Any()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.family_apply_join_list_activity)
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        initToolbar()
        setTitle(getString(R.string.family_apply_join_list_title))
        findViewById<ImageView>(empty_image).setImageResource(R.drawable.family_member_guest_list_empty_icon)
        findViewById<TextView>(empty_tip).setText(R.string.family_apply_join_list_empty)
    }

    private fun initData() {
        // Without a "family_id" extra the activity finishes and no list or handler is set up,
        // though initEvent still runs afterwards.
        val familyId = intent.getStringExtra("family_id") ?: return run {
            finish()
        }
        val data = FamilyApplyJoinDataRequest(requestTag, familyId)
        val adapter = app.list.MultiTypeAdapter<FamilyApplyJoinItem>().apply {
            register(0, null, FamilyApplyJoinViewHolder::class.java, 20)
        }
        with(FamilyApplyJoinPage(
                this,
                data,
                adapter,
                null,
                findViewById<RecyclerView>(recyclerview),
                findViewById<ConstraintLayout>(empty_layout)
        )) {
            // Inside with, this is the page, so the handler receives the page while the activity
            // is the container it is bound to.
            AppEventBus.bindContainerAndHandler(this@FamilyApplyJoinListActivity, FamilyApplyJoinHandler(
                    this,
                    data,
                    adapter
            ))

            start()
        }
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            // Runs on the main thread. The request's reply goes to ProcessApplyRequestHandler,
            // which receives requestTag, uid and action along with it.
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: FamilyApplyJoinClickEvent) {
                val uid = event.item.user.uid
                val action = event.action
                val builder = RequestBuilder.create(FamilyProcessApplyEvent::class.java)
                builder.requestData.requestUrl = ApiUrls.FAMILY_PROCESS_APPLY_URL
                builder.requestData.addQueryData("uid", uid)
                builder.requestData.addQueryData("action", action)
                builder.request.setRequestHandler(ProcessApplyRequestHandler(requestTag, uid, action))
                builder.request.enqueue()
            }
        })
    }
}

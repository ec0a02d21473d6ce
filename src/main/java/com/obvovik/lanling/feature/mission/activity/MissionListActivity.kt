/*
 * Shows the mission list in a RecyclerView and refreshes it from the mission list endpoint. Views,
 * adapter and event handler are set up once on create. Fetches run on every start and resume, and
 * again when a check-in or sign-in reminder event arrives. Each response comes back as a
 * MissionListEvent carrying this screen's request tag. Only tagged responses reach showData, which
 * replaces the adapter's data.
 */
package com.obvovik.lanling.feature.mission.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.main.feature.ui.mission.holder.MissionTaskViewHolder
import app.main.feature.ui.mission.holder.MissionTitleViewHolder
import app.main.feature.ui.mission.model.MissionItem
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.checkin.CheckInEvent
import com.obvovik.lanling.event.mine.SignInReminderEvent
import com.obvovik.lanling.event.task.MissionListEvent
import app.list.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class MissionListActivity : ToolbarActivity() {
    /**
     * A new object for each instance; its identity marks this screen's requests, so list events
     * tagged by other requests are ignored.
     */
    private val requestTag = Any()

    private val adapter = MultiTypeAdapter<MissionItem>()

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: MissionListEvent) {
                // Drops list responses whose tag is not this instance's requestTag.
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                showData(event)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: CheckInEvent) {
                // Any check-in or sign-in reminder event triggers a full refetch of the list.
                initData()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: SignInReminderEvent) {
                initData()
            }
        })
    }

    private fun initAdapter() {
        // Title and task holders are registered under view types 0 and 1, so each item's type must
        // be one of these to be bound.
        adapter.registerViewHolder(0, null, MissionTitleViewHolder::class.java, 9)
        adapter.registerViewHolder(1, null, MissionTaskViewHolder::class.java, 9)
        val recyclerView = findViewById<RecyclerView>(com.obvovik.lanling.R.id.recyclerview)
        recyclerView.adapter = adapter
    }

    private fun initBind() {
        val imgInvite = findViewById<ImageView>(com.obvovik.lanling.R.id.invite_banner)
        CommonUtils.setOnClickListener(imgInvite) {
            // 点击邀请横幅不做处理
        }
    }

    private fun initData() {
        // The response is delivered as a MissionListEvent tagged with requestTag, which the
        // handler bound in initEvent routes to showData.
        val request = JsonEventRequest(requestTag, MissionListEvent::class.java).apply {
            requestData.requestUrl = ApiUrls.MISSION_LIST_URL
        }
        request.enqueue()
    }

    private fun initView() {
        // 顶部标题栏
        title = getString(R.string.task_title)
    }

    private fun showData(event: MissionListEvent) {
        // Replaces the whole list and redraws every row; an empty list clears the screen.
        adapter.setDataList(event.list)
        adapter.notifyDataSetChanged()
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        // The layout must be set before initView, initBind and initAdapter look up views in it.
        setContentView(R.layout.activity_mission)
        initToolbar()
        initView()
        initBind()
        initAdapter()
        // The handler is bound here, before onStart sends the first fetch, so that response has a
        // receiver.
        initEvent()
    }


    override fun onStartSafelyAfterAppFinishInit(isFirstTimeStart: Boolean) {
        super.onStartSafelyAfterAppFinishInit(isFirstTimeStart)
        initData()
    }

    override fun onResume() {
        super.onResume()
        initData()
    }

}

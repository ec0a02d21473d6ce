/*
 * Lists goddess videos in a pull-to-refresh list and shows the video-call charge switch to a
 * verified goddess. initData wires a view-data object, a multi-type adapter, the refresh layout
 * and the RecyclerView into GoddessVideoListController, and binds that controller's event handler
 * before calling start(). Requests built with requestTag name the event type they produce, and the
 * handlers in initEvent react to the verify, switch-setting and video-click event types. Turning
 * the switch on sends the charge request at once. Turning it off opens a confirm dialog, and that
 * dialog's listener either re-checks the switch or sends the request.
 */
package com.obvovik.lanling.feature.goddess.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util.CommonUtils
import app.user.UserSession
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.goddess.income.view.GoddessVideoViewHolder
import goddess.videolist.GoddessVideoListController
import goddess.videolist.GoddessVideoListEventHandler
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.base.view.list.SafeGridLayoutManager
import com.obvovik.lanling.R
import com.obvovik.lanling.event.charge.SetChargeSwitchEvent
import com.obvovik.lanling.event.goddess.GoddessVerifyEvent
import com.obvovik.lanling.event.goddess.GoddessVideoClickEvent
import com.obvovik.lanling.event.goddess.GoddessVideoListEvent
import com.obvovik.lanling.feature.charge.data.ChargeTypeEnum
import com.obvovik.lanling.feature.goddess.data.GoddessVideoListViewData
import com.obvovik.lanling.feature.videocall.data.VideoCallData
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.router.Router
import goddess.videolist.model.GoddessVideoListItem
import com.obvovik.lib_av.datamodel.CallParams
import callback.ResultCallback
import app.list.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class GoddessVideoListActivity : ToolbarActivity() {

    /**
     * Identity-only tag shared by every request this screen builds, including the one sent from
     * VideoSwitchDialogListener, so all of them carry the same tag.
     */
    val requestTag = Any()

    /**
     * The layout must be set before initView, initBind and initEvent, since each of them looks up
     * views by id; initEvent's handlers look their views up again whenever an event arrives.
     */
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(com.weldeto.haitangjiaoyou.R.layout.goddess_video_list_activity)
        initView()
        initBind()
        initEvent()
    }

    /**
     * Loading runs in the start callback rather than in create, so the list controller, its event
     * handler and the verify request are set up only after the views from create exist.
     */
    override fun onStartSafelyAfterAppFinishInit(isFirstTimeStart: Boolean) {
        super.onStartSafelyAfterAppFinishInit(isFirstTimeStart)
        initData()
    }

    private fun initBind() {
        CommonUtils.setOnClickListener(findViewById<TextView>(R.id.apply_goddess)) {
            Router.getInstance().openGoddessInfoSafely(this)
        }
        val switch = findViewById<SwitchCompat>(R.id.video_call_switch)
        CommonUtils.setOnClickListener(switch) {
            // Only a Checkable view is acted on, and any other view makes the tap a no-op; for a
            // SwitchCompat, isChecked already holds the state after the tap.
            val checkbox = (it as? Checkable) ?: return@setOnClickListener
            // Switched on: the charge request is sent right away with enable true, and an
            // explanatory dialog follows without asking for confirmation.
            if (checkbox.isChecked) {
                val request = JsonEventRequest(requestTag, SetChargeSwitchEvent::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.SET_CHARGE_SWITCH_URL)
                requestData.addQueryData("chargeType", ChargeTypeEnum.VIDEO_CALL.type)
                requestData.addQueryData("enable", checkbox.isChecked)
                request.enqueue()
                showVideoSwitchEnableDialog(supportFragmentManager)
            } else {
                // Switched off: nothing is sent yet; the dialog listener decides, and it receives
                // checked as false, so any later request carries enable false.
                showCloseVideoSwitchConfirmDialog(ChargeTypeEnum.VIDEO_CALL, checkbox.isChecked)
            }
        }
    }

    private fun initEvent() {
        // Handlers are bound with this activity as their container, and ThreadMode.MAIN keeps the
        // findViewById calls below on the main thread.
        AppEventBus.bindContainerAndHandler(this, object  : SimpleEventHandler() {

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: GoddessVideoClickEvent) {
                callGoddess(event)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: GoddessVerifyEvent) {
                // The switch row and the apply button are always toggled as a pair, so exactly one
                // of them is visible after a verify result; for example, verified true shows the
                // switch and hides the apply entry.
                if(event.verified){
                    findViewById<LinearLayout>(R.id.video_call_switch_layout).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.apply_goddess).visibility = View.GONE
                }else{
                    findViewById<LinearLayout>(R.id.video_call_switch_layout).visibility = View.GONE
                    findViewById<TextView>(R.id.apply_goddess).visibility = View.VISIBLE
                }
            }

            /**
             * 获取开关设置结果
             */
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: GoddessVideoListEvent) {
                val switch = findViewById<SwitchCompat>(R.id.video_call_switch)
                // This mirrors the server's videoCallEnabled into the switch; setting isChecked in
                // code does not perform a click.
                switch.isChecked = event.chargeSetting.videoCallEnabled
            }

        })
    }

    /**
     * 呼叫女神
     */
    private fun callGoddess(event: GoddessVideoClickEvent) {
        val peerId = event.user.uid
        // The peer's online status is queried first, and only a successful result with CallParams
        // opens the call screen, with "goddess" as source and scenario and "call" as the call
        // type.
        VideoCallData.queryOnlineStatus(
            peerId,
            "goddess",
            object : ResultCallback<CallParams> {
                override fun onSuccess(callParams: CallParams) {
                    Router.getInstance().startVideoCallWithState(
                        this@GoddessVideoListActivity,
                        callParams,
                        "goddess",
                        true,
                        callType = "call",
                        scenario = "goddess"
                    )
                }

                override fun onError(e: Throwable) {
                    // A failure opens no screen; it only logs a named bundle whose reason is the
                    // exception message, or an empty string when the message is null.
                    val params = CommonUtils.createBundleWrapper("video_call_get_call_param_request_failure")
                    val errorMessage = e.message ?: ""
                    CommonUtils.putStringParam(params, "reason", errorMessage)
                    CommonUtils.logBundleWrapper(params)
                }
            }
        )
    }

    private fun initData() {
        // A fresh view-data object and adapter are made on each call, and the adapter registers
        // GoddessVideoViewHolder for view type 0, the only type registered here.
        val tmodel = GoddessVideoListViewData()
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.goddess_video_swipe_refresh_layout)
        val recyclerView = findViewById<RecyclerView>(R.id.goddess_video_recyclerview)
        val dataAdapter = MultiTypeAdapter<GoddessVideoListItem>()
        dataAdapter.registerHolder(
            0,
            null,
            GoddessVideoViewHolder::class.java,
            20
        )
        val controller = GoddessVideoListController(this, tmodel, dataAdapter, swipeRefreshLayout, recyclerView)
        // The handler is bound before start(), so it is already registered when the controller
        // begins.
        AppEventBus.bindContainerAndHandler(this, GoddessVideoListEventHandler(controller))
        controller.start()
        // The layout manager is set after start(), on the same RecyclerView that the controller
        // received.
        val layoutManager = SafeGridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.goddess_video_recyclerview).layoutManager = layoutManager

        // Only users whose isMale is false request their verify status; for other users no
        // GoddessVerifyEvent request is made here, so the switch row and apply button keep the
        // visibility the layout gives them.
        if(!UserSession.instance.user.isMale){
            val request = JsonEventRequest(requestTag, GoddessVerifyEvent::class.java)
            request.requestData.setRequestUrl(ApiUrls.GODDESS_VERIFY_URL)
            request.enqueue()
        }

    }

    private fun initView() {
        initToolbar()
        setTitle(getString(com.weldeto.haitangjiaoyou.R.string.goddess_video_list_title))
        // Each creation logs a goddess_list_enter bundle.
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("goddess_list_enter"))
    }

    private fun showVideoSwitchEnableDialog(fragmentManager: FragmentManager) {
        // The rate shown in the text comes from remote config and falls back to 30 when
        // goddessReceiveRateMin is absent; for example, a config value of 50 formats 50 into the
        // message.
        val rate = RemoteConfigClient.getInstance().config.json.optInt("goddessReceiveRateMin", 30)
        val defaultMsgs = CommonUtils.getStringRes(
            com.weldeto.haitangjiaoyou.R.string.charge_level_video_switch_checked_dialog_content,
            rate
        )
        // The formatted text is URL-decoded before display and shown with an empty string
        // argument, a single acknowledge action and Gravity.START alignment.
        LanLingNormalDialog.showByText(
            fragmentManager,
            CommonUtils.getStringRes(com.weldeto.haitangjiaoyou.R.string.charge_level_video_switch_checked_dialog_title),
            CommonUtils.urlDecode(defaultMsgs),
            "",
            CommonUtils.getStringRes(com.weldeto.haitangjiaoyou.R.string.action_known),
            null,
            Gravity.START
        )
    }

    private fun showCloseVideoSwitchConfirmDialog(
        chargeType: ChargeTypeEnum,
        checked: Boolean
    ) {
        LanLingNormalDialog.showByResId(
            supportFragmentManager,
            com.weldeto.haitangjiaoyou.R.string.charge_level_switch_unchecked_confirm_dialog_title,
            if (chargeType == ChargeTypeEnum.VOICE_CALL)
                com.weldeto.haitangjiaoyou.R.string.charge_level_switch_unchecked_confirm_dialog_audio_message
            else
                com.weldeto.haitangjiaoyou.R.string.charge_level_switch_unchecked_confirm_dialog_video_message,
            com.weldeto.haitangjiaoyou.R.string.action_confirm,
            com.weldeto.haitangjiaoyou.R.string.action_cancel,
            VideoSwitchDialogListener(chargeType, this, checked),
            Gravity.START
        )
    }

    /**
     * Handles the close-confirm dialog, holding the charge type, the activity whose switch and
     * requestTag it uses, and the checked state captured at tap time.
     */
    class VideoSwitchDialogListener(
        private val chargeType: ChargeTypeEnum,
        private val activity: GoddessVideoListActivity,
        private val checked: Boolean
    ) : LanLingNormalDialog.DialogListenerAdapter() {

        override fun onPrimaryClick() {
            when (chargeType) {
                // A primary click checks the video-call switch again and sends nothing; for any
                // other charge type it does nothing.
                ChargeTypeEnum.VIDEO_CALL -> activity.findViewById<SwitchCompat>(R.id.video_call_switch).isChecked =
                    true
                else -> {
                }
            }
        }

        override fun onSecondaryClick() {
            // A secondary click sends the charge request with the captured checked value under the
            // activity's requestTag; when opened from the switch, that value is false.
            val request = JsonEventRequest(activity.requestTag, SetChargeSwitchEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.SET_CHARGE_SWITCH_URL)
            requestData.addQueryData("chargeType", chargeType.type)
            requestData.addQueryData("enable", checked)
            request.enqueue()
        }
    }

}

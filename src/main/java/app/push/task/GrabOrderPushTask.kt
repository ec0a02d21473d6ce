/*
 * Handles a grab-order push. The body is parsed into MatchOrderData, and a receive event is logged
 * for the two known call types. showFloatWindow is then posted through AsyncTaskRunner to fill and
 * show a floating order card. The card's views are cached on the GrabOrderFloatWindowManager
 * singleton, inflated once and rebound for each new order. The card is attached through
 * FloatingMagnetManager only when its view has no parent; otherwise a show failure is logged.
 */
package app.push.task

import app.room.effect.putString
import `in`.srain.cube.util.LocalDisplay

import executor.AsyncTaskRunner

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder
import app.push.action.BaseJsonAction
import app.image.AvatarBinder
import app.order.dialog.MatchOrderDialogListener
import app.order.data.MatchOrderData
import com.weldeto.haitangjiaoyou.R
import com.imuxuan.floatingview.FloatingMagnetView
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.graborder.AcceptClickListener
import com.obvovik.lanling.feature.graborder.CloseClickListener
import com.obvovik.lanling.feature.graborder.GrabOrderFloatWindowManager
import com.obvovik.lanling.feature.graborder.MatchClickListener
import com.obvovik.lanling.feature.graborder.RejectClickListener
import com.obvovik.lanling.feature.graborder.SettingClickListener
import com.obvovik.lanling.feature.room.activity.RoomActivity
import com.obvovik.lanling.feature.voicecall.activity.VoiceCallActivity
import com.obvovik.lanling.feature.voicematch.activity.LorsaFenCallActivity
import com.obvovik.lib_av.AudioStateManager
import `in`.srain.cube.request.JsonData

class GrabOrderPushTask(jsonData: JsonData) : BaseJsonAction(jsonData) {
    /**
     * Parsed once when the task is constructed; execute() and showFloatWindow() both read this
     * same instance.
     */
    val orderParam = MatchOrderData(jsonData)

    override fun execute() {
        // Only "lorsaFen" and "rallaLia" are logged; any other type logs nothing here but
        // still reaches the float window.
        when (orderParam.callParams.type) {
            "lorsaFen" -> {
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("voice_match_girl_receive_order"))
            }
            "rallaLia" -> {
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("video_match_girl_receive_order"))
            }
        }
        // The card is shown later through AsyncTaskRunner.post while complete() runs right away,
        // so the action ends before anything is on screen and showFloatWindow must check the
        // activity state itself.
        AsyncTaskRunner.post { showFloatWindow() }
        complete()
    }

    private fun showFloatWindow() {
        // With no held activity, nothing is shown and no failure is logged.
        val activity =
            ActivityHolder.getInstance().activity ?: return
        // The card is inflated with this activity as context, so activities below STARTED are
        // skipped.
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        // No card appears while audio is busy or a call or room screen is in front; the order from
        // this push is then dropped without any log.
        if (!AudioStateManager.isAudioIdle() || activity is LorsaFenCallActivity || activity is VoiceCallActivity || activity is RoomActivity) return
        // The manager is a singleton, so views cached on it persist across pushes and are shared
        // with the click listeners set below.
        val manager = GrabOrderFloatWindowManager.get()

        // 首次展示时创建悬浮窗视图
        if (manager.floatView == null) {
            // This runs only on the first show, so the cached view keeps the context of whichever
            // activity first displayed it; the null root means no parent layout params are
            // applied.
            manager.floatView = LayoutInflater.from(activity).inflate(R.layout.grab_order_floating_view, null)
            manager.prepareGroup = manager.floatView?.findViewById(LanlingR.id.grab_order_prepare_group)
            manager.missedGroup = manager.floatView?.findViewById(LanlingR.id.grab_order_missed_group)
            manager.settingGroup = manager.floatView?.findViewById(LanlingR.id.grab_order_setting_group)
            manager.orderBackground = manager.floatView?.findViewById(LanlingR.id.order_background)
            manager.titleView = manager.floatView?.findViewById(LanlingR.id.grab_order_title)
            manager.userAvatar = manager.floatView?.findViewById(LanlingR.id.user_avatar)
            manager.userNameView = manager.floatView?.findViewById(LanlingR.id.user_name)
            manager.messageView = manager.floatView?.findViewById(LanlingR.id.message)
            manager.missOrderMessageView = manager.floatView?.findViewById(LanlingR.id.miss_order_message)
            manager.acceptButton = manager.floatView?.findViewById(LanlingR.id.accept)
            manager.rejectButton = manager.floatView?.findViewById(LanlingR.id.reject)
            manager.closeButton = manager.floatView?.findViewById(LanlingR.id.close)
            manager.matchButton = manager.floatView?.findViewById(LanlingR.id.match)
            manager.userSexAgeView = manager.floatView?.findViewById(LanlingR.id.user_sex_age)
            manager.settingButton = manager.floatView?.findViewById(LanlingR.id.nav_setting)
        }

        // The accept button is retagged on every push so its tag always holds the newest order.
        CommonUtils.setViewTagSimple(manager.acceptButton, orderParam)
        AvatarBinder.bindAvatar(
            manager.userAvatar, orderParam.user, 44,
            borderWidth = 2, borderColor = R.color.colorWhiteFiftyOpacity, showBorder = true
        )
        // Any type other than "rallaLia" gets the voice match title.
        manager.titleView?.text = CommonUtils.getStringRes(
            if (orderParam.callParams.type == "rallaLia") R.string.grab_order_video_match_title
            else R.string.grab_order_voice_match_title
        )
        manager.userNameView?.setUser(orderParam.user)
        manager.userSexAgeView?.bindUser(orderParam.user)
        manager.messageView?.text = orderParam.message
        // Both the normal and the missed-order text show the same message.
        manager.missOrderMessageView?.text = orderParam.message
        // Fresh listeners bound to this orderParam are set on each push, so a reused card acts on
        // the latest order.
        manager.acceptButton?.let { CommonUtils.setOnClickListener(it, AcceptClickListener(orderParam, manager)) }
        manager.rejectButton?.let { CommonUtils.setOnClickListener(it, RejectClickListener(orderParam, manager)) }
        manager.matchButton?.let { CommonUtils.setOnClickListener(it, MatchClickListener(orderParam, manager)) }
        manager.closeButton?.let { CommonUtils.setOnClickListener(it, CloseClickListener(orderParam, manager)) }
        // SettingClickListener is the only listener not given the order.
        manager.settingButton?.let { CommonUtils.setOnClickListener(it, SettingClickListener(manager)) }

        // The show event is logged before the attach check, so it is recorded even when the card
        // below is not newly attached.
        when (orderParam.callParams.type) {
            "lorsaFen" -> {
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("voice_match_show_order_dialog"))
            }
            "rallaLia" -> {
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("video_match_show_order_dialog"))
            }
        }

        // Null only if inflation left no view; then nothing is attached.
        val floatView = manager.floatView ?: return
        // A parentless view is not yet on screen. If it already has a parent, the card from an
        // earlier order is still attached and has just been rebound with this order's data.
        if (floatView.parent == null) {
            val type = orderParam.callParams.type
            // Built with the application context rather than the activity, so the magnet view is
            // not tied to the current activity.
            val magnetView = FloatingMagnetView(CommonUtils.getAppContext())
            magnetView.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The start offset is a tenth of LocalDisplay.SCREEN_HEIGHT_PIXELS; for example, 2000 gives 200.
            magnetView.y = LocalDisplay.SCREEN_HEIGHT_PIXELS * 0.1f
            magnetView.addView(floatView)
            val floatingManager = floating.FloatingMagnetManager.getInstance()
            // The magnet view and the listener are set on the manager before add() is called.
            floatingManager.magnetView = magnetView
            // The listener gets the call type captured above for this order.
            floatingManager.setMatchOrderListener(MatchOrderDialogListener(type))
            floatingManager.add()
            // The manager is registered on the event bus only on this attach path, not when an
            // attached card is rebound.
            AppEventBus.getInstance().register(manager)
        } else {
            // 悬浮窗视图已在其他页面中，上报展示失败
            when (orderParam.callParams.type) {
                "lorsaFen" -> {
                    // Only the two known types report the failure; other types fall through with
                    // no log.
                    val bundle = CommonUtils.createBundleWrapper("voice_match_order_dialog_show_fail")
                    bundle.putString("msg", "parentView is not null")
                    CommonUtils.logBundleWrapper(bundle)
                }
                "rallaLia" -> {
                    val bundle = CommonUtils.createBundleWrapper("video_match_order_dialog_show_fail")
                    bundle.putString("msg", "parentView is not null")
                    CommonUtils.logBundleWrapper(bundle)
                }
            }
        }
    }
}

/*
 * Runs the floating grab-order window as one shared instance. Outside code fills its view fields,
 * and the nested BindData classes serve as click handlers that log an analytics event and then
 * send a take or reject request, open a waiting screen or open settings. The request results come
 * back as event-bus events handled on the main thread. A take result either starts a call through
 * the Router or switches the window to its missed state, and a reject result either shows the
 * settings state or closes the window.
 */
package com.obvovik.lanling.feature.graborder

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.graborder.GrabOrderRejectEvent
import com.obvovik.lanling.event.graborder.GrabOrderTakeEvent
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import e.i0.app.init.ActivityHolder
import e.i0.app.config.ApiUrls
import app.order.data.MatchOrderData
import app.util.CommonUtils
import floating.FloatingMagnetManager

class GrabOrderFloatWindowManager {

    var titleView: TextView? = null
    private var nameView: UserNameTextView? = null
    private var avatarView: UserAvatarDraweeView? = null
    private var sexAgeView: UserSexAgeTextView? = null
    private var grabGroup: Group? = null
    private var missGroup: Group? = null
    var settingGroup: Group? = null
    private var backgroundView: ImageView? = null
    private var subtitleView: TextView? = null
    private var timeView: TextView? = null
    private var orderView: TextView? = null
    private var priceView: TextView? = null
    private var tipView: TextView? = null
    private var actionView: TextView? = null
    var closeButton: ImageButton? = null

    /**
     * Holds the floating view, reached from outside only through floatView; dismiss clears it, but
     * the other view fields keep their last values.
     */
    private var pendingView: View? = null

    // The names GrabOrderPushTask fills the window under; the first ones are the views read above.
    var floatView: View? get() = pendingView; set(value) { pendingView = value }
    var prepareGroup: Group? get() = grabGroup; set(value) { grabGroup = value }
    var missedGroup: Group? get() = missGroup; set(value) { missGroup = value }
    var orderBackground: ImageView? get() = backgroundView; set(value) { backgroundView = value }
    var acceptButton: TextView? get() = orderView; set(value) { orderView = value }
    var userAvatar: UserAvatarDraweeView? get() = avatarView; set(value) { avatarView = value }
    var userNameView: UserNameTextView? get() = nameView; set(value) { nameView = value }
    var userSexAgeView: UserSexAgeTextView? get() = sexAgeView; set(value) { sexAgeView = value }
    var messageView: TextView? = null
    var missOrderMessageView: TextView? = null
    var rejectButton: TextView? = null
    var matchButton: TextView? = null
    var settingButton: View? = null
    /**
     * One identity object passed to every take and reject request this manager enqueues, so all of
     * them carry the same tag.
     */
    private val requestTag = Object()

    companion object {
        // Single shared instance, created on first access
        private val instance = lazy { GrabOrderFloatWindowManager() }

        // The default Kotlin lazy is synchronized, so every caller gets the same manager and the
        // same requestTag.
        fun get(): GrabOrderFloatWindowManager = instance.value
    }

    /**
     * Unregisters from the event bus first, so no further take or reject results reach this
     * instance until it is registered again, then closes the floating window.
     */
    private fun dismiss() {
        AppEventBus.getInstance().unregister(this)
        FloatingMagnetManager.getInstance().dismiss()
        pendingView = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GrabOrderTakeEvent) {
        // On a failed take the window stays open and swaps to the missed group and background; the
        // logging only runs when the accept view's tag holds order data with a non-null type.
        if (!event.success) {
            // The order view carries the order data as its tag
            val config = orderView?.let {
                val orderData = CommonUtils.getTagCached(it) as MatchOrderData?
                orderData?.callParams
            }
            val type = config?.type
            if (type != null) {
                if (type == "lorsaFen") {
                    CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("voice_match_enter_match_tip_show"))
                } else if (type == "rallaLia") {
                    CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("video_match_enter_match_tip_show"))
                }
            }
            grabGroup?.visibility = View.GONE
            settingGroup?.visibility = View.GONE
            missGroup?.visibility = View.VISIBLE
            backgroundView?.setImageResource(R.drawable.grab_order_miss_background)
            return
        }
        // A successful take needs both a current activity and the order data from the accept
        // view's tag; if either is missing, the window closes without starting anything.
        val host = ActivityHolder.getInstance().activity
        if (host == null) {
            dismiss()
            return
        }
        val configBase = orderView?.let {
            val data = CommonUtils.getTagCached(it) as MatchOrderData?
            data?.callParams
        }
        if (configBase == null) {
            dismiss()
            return
        }
        // The call starts only for "rallaLia" or "lorsaFen"; any other type skips the Router, but
        // the window is still dismissed below.
        if ("rallaLia" == configBase.type) {
            Router.getInstance().startRallaLiaCall(
                host,
                configBase,
                true,
                "unknown",
                "dispatch"
            )
        } else if ("lorsaFen" == configBase.type) {
            Router.getInstance().startLorsaFenCall(
                host,
                configBase,
                true,
                "unknown",
                "dispatch"
            )
        }
        dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GrabOrderRejectEvent) {
        // Instead of closing, the setting group replaces both the grab and missed groups, and the
        // background changes to match the settings state.
        if (event.shouldGoSetting) {
            grabGroup?.visibility = View.GONE
            missGroup?.visibility = View.GONE
            settingGroup?.visibility = View.VISIBLE
            backgroundView?.setImageResource(R.drawable.grab_order_setting_background)
        } else {
            dismiss()
        }
    }

    /**
     * Accept click handler. It logs a per-type event from the order it was built with, but the
     * request itself is built from the order found in the clicked view's tag.
     */
    class BindData1(private val orderParam: MatchOrderData, private val manager: GrabOrderFloatWindowManager) : (View) -> Unit {
        override fun invoke(view: View) {
            val config = orderParam.callParams
            if (config.type == "lorsaFen") {
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("voice_match_click_accept"))
            } else if (config.type == "rallaLia") {
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("video_match_click_accept"))
            }
            // If the clicked view carries no MatchOrderData tag, the event is already logged but
            // no take request is sent.
            val order = CommonUtils.getTagCached(view) as MatchOrderData? ?: return
            val data = JsonEventRequest(this.manager.requestTag, GrabOrderTakeEvent::class.java)
            data.requestData.setRequestUrl(ApiUrls.GRAB_ORDER_TAKE_URL)
            // The sender uid, call type and order id go as query data, and the result arrives as a
            // GrabOrderTakeEvent in onEvent above.
            data.requestData.addQueryData("fromUid", order.user.uid)
            data.requestData.addQueryData("type", order.callParams.type)
            data.requestData.addQueryData("orderId", order.orderId)
            data.enqueue()
        }
    }

    /**
     * Reject click handler. After logging, it sends a reject request with no query data, and its
     * result arrives as a GrabOrderRejectEvent.
     */
    class BindData2(private val orderParam: MatchOrderData, private val manager: GrabOrderFloatWindowManager) : (View) -> Unit {
        override fun invoke(view: View) {
            val config = orderParam.callParams
            if (config.type == "lorsaFen") {
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("voice_match_click_refuse"))
            } else if (config.type == "rallaLia") {
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("video_match_click_refuse"))
            }
            val data = JsonEventRequest(this.manager.requestTag, GrabOrderRejectEvent::class.java)
            data.requestData.setRequestUrl(ApiUrls.GRAB_ORDER_REJECT_URL)
            data.enqueue()
        }
    }

    /**
     * Confirm handler for the missed state. It logs, opens the waiting screen for the order's
     * type, and then always dismisses; a type other than the two known ones only closes the
     * window.
     */
    class BindData3(private val orderParam: MatchOrderData, private val manager: GrabOrderFloatWindowManager) : (View) -> Unit {
        override fun invoke(view: View) {
            val config = orderParam.callParams
            if (config.type == "lorsaFen") {
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("voice_match_enter_match_tip_click_confirm"))
            } else if (config.type == "rallaLia") {
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("video_match_enter_match_tip_click_confirm"))
            }
            val config2 = orderParam.callParams
            if (config2.type == "lorsaFen") {
                Router.getInstance().openLorsaFenWaiting(
                    ActivityHolder.getInstance().activity,
                    "dispatch",
                    "unknown",
                    "dispatch"
                )
            } else if (config2.type == "rallaLia") {
                Router.getInstance().openRallaLiaWaiting(
                    ActivityHolder.getInstance().activity,
                    "dispatch",
                    "unknown",
                    "dispatch"
                )
            }
            manager.dismiss()
        }
    }

    /**
     * Close handler for the missed state, which logs per type and dismisses without sending any
     * request.
     */
    class BindData4(private val orderParam: MatchOrderData, private val manager: GrabOrderFloatWindowManager) : (View) -> Unit {
        override fun invoke(view: View) {
            val config = orderParam.callParams
            if (config.type == "lorsaFen") {
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("voice_match_enter_match_tip_click_close"))
            } else if (config.type == "rallaLia") {
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("video_match_enter_match_tip_click_close"))
            }
            manager.dismiss()
        }
    }

    /**
     * Settings handler. It opens the match-order settings and closes the window, and unlike the
     * other handlers it logs nothing and needs no order data.
     */
    class BindData5(private val manager: GrabOrderFloatWindowManager) : (View) -> Unit {
        override fun invoke(view: View) {
            Router.getInstance().openAvMatchOrderSettings()
            manager.dismiss()
        }
    }
}

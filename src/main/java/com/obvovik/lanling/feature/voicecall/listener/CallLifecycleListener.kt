/*
 * Routes each incoming call invite by call type to the call page, a posted event or a
 * notification, and keeps one invite pending when the screen is off or the app is in the
 * background. onCallInvite looks up the inviting user on a background thread, then runs
 * handleReceivedCall with a callback that logs receive analytics. When a call cannot be shown, the
 * single instance registers itself with AppLifecycleMonitor and stores pendingParams, and
 * onForeground replays that invite through handleReceivedCall without a callback. onCallParams and
 * onBackground clear pendingParams and unregister, and logout clears pendingParams, so the order
 * of lifecycle events decides whether a pending call is ever shown.
 */
package com.obvovik.lanling.feature.voicecall.listener

import android.content.Context
import android.os.Build
import android.os.PowerManager
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.sollatix.ValriFenSingleAnswerDismissEvent
import com.obvovik.lanling.event.sollatix.ValriFenSingleLaunchEvent
import com.obvovik.lanling.event.rallalia.RallaLiaReceiveEvent
import com.obvovik.lanling.event.lorsafen.LorsaFenReceiveEvent
import com.obvovik.lanling.feature.videocall.util.VideoCallNotificationUtils
import com.obvovik.lanling.feature.voicecall.util.VoiceCallNotificationUtils
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import call.listener.EmptyCallListener
import app.rallalia.notification.RallaLiaNotifier
import app.lorsafen.notification.LorsaFenNotifier
import e.i0.app.config.ApiUrls
import common.app.core.util.notification.NotificationChannelUtils
import app.user.UserManager
import common.request.event.tag.EventFactory
import common.session.call.state.CallSessionState
import app.room.effect.createBundleWrapper
import app.room.effect.logBundleWrapper
import app.room.effect.putBooleanParam
import app.room.effect.putStringParam
import framework.android.base.concurrent.callback.EventCallback
import async.invokeThenCallback
import app.permission.PermissionUtils as AppLifecycleMonitor
import executor.AsyncTaskRunner
import app.util.CommonUtils.getAppContext

/**
 * 通话生命周期监听器.
 */
class CallLifecycleListener : EmptyCallListener(), AppLifecycleMonitor.LifecycleListener {

    companion object {

        /**
         * 获取 [CallLifecycleListener] 单例.
         */
        val instance: CallLifecycleListener by lazy {
            CallLifecycleListener()
        }

        /**
         * Logs receive analytics for one invite: an extra video_try_received event only when the
         * payload scenario is videoTrial, then always video_call_receive with second.first as the
         * foreground state and second.second as the push origin. It is reached only through the
         * callback built in onCallInvite.
         */
        private fun logCallReceived(params: CallParams, second: Pair<Boolean, Boolean>) {
            val scenario = params.getPayloadStringParams("scenario")
            when (scenario) {
                "videoTrial" -> {
                    val bundle = createBundleWrapper("video_try_received").also {
                        putStringParam(it, "channelId", params.channelId)
                    }
                    logBundleWrapper(bundle)
                }
            }

            val bundle = createBundleWrapper("video_call_receive").also {
                putStringParam(it, "channelId", params.channelId)
                putBooleanParam(it, "is_foreground", second.first)
                putBooleanParam(it, "is_from_push", second.second)
            }
            logBundleWrapper(bundle)
        }

        private fun handleReceivedCall(
            params: CallParams,
            listener: CallLifecycleListener,
            callback: EventCallback<Pair<Boolean, Boolean>>? = null
        ) {
            // Unknown types fall through this when with no effect, so such an invite is neither
            // shown nor kept pending.
            when (params.type) {
                "rallaLia" -> {
                    // The receive event is posted whatever the screen or app state; the check
                    // below only decides whether to also keep the invite for onForeground.
                    RallaLiaReceiveEvent(params).post()
                    val powerManager = getAppContext().getSystemService(Context.POWER_SERVICE) as PowerManager
                    if (!powerManager.isInteractive || !AppLifecycleMonitor.instance.isForeground()) {
                        listener.pendingParams = params
                        AppLifecycleMonitor.instance.removeLifecycleListener(listener)
                        // Removing before adding leaves this listener registered for the next
                        // onForeground and replaces any registration left by an earlier invite.
                        AppLifecycleMonitor.instance.addLifecycleListener(listener)
                    }
                }
                "lorsaFen" -> {
                    LorsaFenReceiveEvent(params).post()
                    val powerManager = getAppContext().getSystemService(Context.POWER_SERVICE) as PowerManager
                    if (!powerManager.isInteractive || !AppLifecycleMonitor.instance.isForeground()) {
                        listener.pendingParams = params
                        AppLifecycleMonitor.instance.removeLifecycleListener(listener)
                        AppLifecycleMonitor.instance.addLifecycleListener(listener)
                    }
                }
                "voiceCall" -> {
                    val powerManager = getAppContext().getSystemService(Context.POWER_SERVICE) as PowerManager
                    // Both conditions must hold to open the call page directly; a lit screen with
                    // the app in the background still takes the pending-plus-notification path.
                    if (powerManager.isInteractive && AppLifecycleMonitor.instance.isForeground()) {
                        Router.getInstance().openVoiceCall(
                            context = getAppContext(),
                            params = params,
                            from = params.getPayloadStringParams("scenario"),
                            isCaller = false
                        )
                    } else {
                        listener.pendingParams = params
                        AppLifecycleMonitor.instance.removeLifecycleListener(listener)
                        AppLifecycleMonitor.instance.addLifecycleListener(listener)
                        // The invite is stored as well as notified, so it can be replayed when the
                        // app returns to the foreground.
                        VoiceCallNotificationUtils.getInstance().showCallNotification(params, isCaller = false, showTopFloat = true)
                    }
                }

                "videoCall" -> {
                    val powerManager = getAppContext().getSystemService(Context.POWER_SERVICE) as PowerManager
                    // 亮屏且应用在前台
                    val isForground = powerManager.isInteractive && AppLifecycleMonitor.instance.isForeground()
                    val channelId = CallSessionState.getInstance().sessionChannelId
                    // fromPush is true when the channel saved in CallSessionState matches this
                    // invite, e.g. saved abc and invite abc gives true, while saved xyz and invite
                    // abc gives false.
                    val fromPush = channelId == params.channelId
                    // The callback runs before the scenario branch, so every videoCall invite
                    // coming from onCallInvite is logged, sollatix ones included; replays from
                    // onForeground pass no callback and log nothing.
                    callback?.onEvent(isForground to fromPush)

                    // Reset right after the comparison so the saved channel counts for this invite
                    // only.
                    CallSessionState.getInstance().sessionChannelId = ""
                    val scenario = params.getPayloadStringParams("scenario")
                    when {
                        // Sollatix is checked first, so an sollatix call never opens the call page or
                        // becomes pending, whether foreground or not.
                        scenario == "videoCallSollatix" -> {
                            // 快速搭讪
                            ValriFenSingleLaunchEvent(params).post()
                        }
                        isForground -> {
                            // Cleared because the call page is opened now, so a later onForeground
                            // has nothing to replay.
                            listener.pendingParams = null
                            // Only onCallInvite passes a callback, so where becomes app for a
                            // fresh invite and back_to_app for an invite replayed by onForeground.
                            val fromCallFeedbackNoti = callback != null
                            Router.getInstance().startVideoCallWithState(
                                context = getAppContext(),
                                callParams = params,
                                from = params.getPayloadStringParams("scenario"),
                                isCaller = false,
                                where = if (fromCallFeedbackNoti) "app" else "back_to_app",
                                scene = params.scenario
                            )
                        }
                        else -> {
                            listener.pendingParams = params
                            AppLifecycleMonitor.instance.removeLifecycleListener(listener)
                            AppLifecycleMonitor.instance.addLifecycleListener(listener)
                            // Above API level P, that is Android 10 and later where the platform
                            // restricts starting activities from the background, the code reports
                            // the failed pop-up to the server, logs whether the call notification
                            // channel is enabled and shows a notification; older versions open the
                            // call page directly.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                val fromUid = params.fromUser.uid
                                val toUid = params.toUser.uid
                                val channel = params.channelId
                                // The event-log request is enqueued with both uids and the channel
                                // as query data; scene and from are sent empty.
                                JsonEventRequest(
                                    EventFactory.createRequestTag(fromUid, "fromUid"),
                                    NoReceiverJsonEvent::class.java
                                ).apply {
                                    getRequestData().let {
                                        it.setRequestUrl(ApiUrls.EVENT_LOG_URL)
                                        it.addQueryData("fromUid", fromUid)
                                        it.addQueryData("toUid", toUid)
                                        it.addQueryData("channelId", channel)
                                        it.addQueryData("scene", "")
                                        it.addQueryData("from", "")
                                        it.addQueryData("reason", "device permission prohibited")
                                        it.addQueryData("eventName", "another_pop_video_fail")
                                    }
                                }.enqueue()

                                // The result tells whether the call group and its video call
                                // channel are enabled and is logged as has_permission; the
                                // notification below is shown either way.
                                NotificationChannelUtils.areChannelsEnabled(
                                    getAppContext(),
                                    "notification_group_id_call",
                                    arrayOf("channel_id_call_video_call")
                                ).let {
                                    logBundleWrapper(createBundleWrapper("video_call_show_notification").also { bundle ->
                                        putBooleanParam(bundle, "has_permission", it)
                                    })
                                }

                                VideoCallNotificationUtils.getInstance().showCallNotification(
                                    params,
                                    isCaller = false,
                                    isReceive = true
                                )
                            } else {
                                logBundleWrapper(createBundleWrapper("video_call_try_enter_call_page_directly"))
                                Router.getInstance().startVideoCallWithState(
                                    context = getAppContext(),
                                    callParams = params,
                                    from = params.getPayloadStringParams("scenario"),
                                    isCaller = false,
                                    where = "background"
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 待处理的通话.
     */
    private var pendingParams: CallParams? = null

    /**
     * Handling is deferred: the user for params.getFuid() is looked up on AsyncTaskRunner through
     * invokeThenCallback, which is given receiveRunnable to run.
     */
    override fun onCallInvite(fromUserId: String, params: CallParams, runnable: Runnable?) {

        val receiveRunnable = Runnable {

            val callback = object : EventCallback<Pair<Boolean, Boolean>> {

                override fun onEvent(second: Pair<Boolean, Boolean>) {
                    logCallReceived(params, second)
                }
            }
            // Inside the Runnable lambda, this still refers to the CallLifecycleListener, so the
            // shared instance is the one that becomes pending.
            handleReceivedCall(params, this, callback)
        }

        AsyncTaskRunner.execute {
            invokeThenCallback(
                function = { UserManager.instance.getUser(params.getFuid()) },
                runnable = receiveRunnable
            )
        }
    }

    override fun onCallParams(callParams: CallParams?) {
        // Stops the ringing notification or call service for the given type; a null or unknown
        // type skips this but still reaches the cleanup below.
        when (callParams?.type) {
            "lorsaFen" -> LorsaFenNotifier.instance.stopCall(true)
            "voiceCall" -> VoiceCallNotificationUtils.getInstance().stopCallService()
            "rallaLia" -> RallaLiaNotifier.callAlert.stopCall()
            "videoCall" -> {
                //关闭视频快速搭讪
                ValriFenSingleAnswerDismissEvent().post()
                VideoCallNotificationUtils.getInstance().stopCallService()
            }
        }
        // Unregistering and clearing pendingParams here means a call that has reached this method
        // is not replayed by a later onForeground.
        AppLifecycleMonitor.instance.removeLifecycleListener(this)
        pendingParams = null
    }

    override fun onCallResponse(params: CallParams?, responseType: String?, responseUser: Int) {
        // Only a refuse response stops the video call service; any other response type, null
        // included, leaves it running.
        if (responseType == "refuse") {
            VideoCallNotificationUtils.getInstance().stopCallService()
        }
    }

    /**
     * Going to the background drops the pending invite and unregisters, so a pending call is
     * replayed only if onForeground arrives first.
     */
    override fun onBackground() {
        AppLifecycleMonitor.instance.removeLifecycleListener(this)
        pendingParams = null
    }

    override fun onForeground() {
        pendingParams?.let {
            AppLifecycleMonitor.instance.removeLifecycleListener(this)
            // it is captured here, so the runnable still holds the invite after pendingParams is
            // cleared below.
            val receiveRunnable = Runnable { handleReceivedCall(it, this) }

            AsyncTaskRunner.execute {
                // 先获取用户信息, 再处理通话.
                invokeThenCallback(
                    function = { UserManager.instance.getUser(it.getFuid()) },
                    runnable = receiveRunnable
                )
            }
        }
        // Cleared on every foreground, so a pending invite is replayed at most once.
        pendingParams = null
    }

    override fun logout() {
        // Drops any pending invite so it is not replayed after logout.
        pendingParams = null
    }

    override fun onTokenExpired() {
    }
}

/*
 * Keeps a call alive as a foreground service. Each start reads the caller flag and the CallParams
 * from the intent. It builds a notification whose tap reopens the call screen through the router,
 * promotes the service to the foreground, and then posts an event so listeners know the service is
 * in the foreground. A null intent, which is the case the existing comment describes, stops the
 * service instead.
 */
package com.obvovik.lanling.feature.lorsafen.service

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.lorsafen.LorsaFenServiceForegroundEvent
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import app.user.UserSession
import app.lorsafen.notification.LorsaFenNotifier
import app.util.CommonUtils

class LorsaFenCallService : Service() {

    companion object {
        val TAG = LorsaFenCallService::class.java.simpleName
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent == null) {
            //退到后台被killed的时候，如果直接关闭状态栏通知，就为该情况
            stopForeground(true)
            stopSelf()
            return START_NOT_STICKY
        }

        val isCaller = intent.getBooleanExtra("key_chat_call_is_caller", false)
        // The cast throws if the extra is missing or is not a CallParams, so every start intent
        // must carry it.
        val callParams = intent.getSerializableExtra("key_chat_call_call_param") as CallParams
        // True when the call's toUser is the current user; it only chooses the notification text.
        val isSelfMakeCall = UserSession.holder.isMe(callParams.toUser.uid)

        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with request code
        // 0, so a tap opens the latest call.
        val pendingIntent = PendingIntent.getActivity(
            CommonUtils.getAppContext(),
            0,
            Router.getInstance()
                .createLorsaFenCallIntent(CommonUtils.getAppContext(), callParams, isCaller),
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notify = LorsaFenNotifier.buildNotification(
            title = CommonUtils.getStringRes(R.string.voice_match_notification_title),
            text = LorsaFenNotifier.getNotificationText(isSelfMakeCall),
            pendingIntent = pendingIntent
        )

        // Notification id 3 is fixed, so a repeated start replaces the same notification instead
        // of adding another.
        startForeground(3, notify)

        LorsaFenServiceForegroundEvent().post()

        //当后台内存不够，会杀掉改进程重启，但是进程重启后，又没有传参，会报错
        return START_REDELIVER_INTENT
    }
}

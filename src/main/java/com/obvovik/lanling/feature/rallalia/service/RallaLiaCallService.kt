/*
 * Keeps a video match call running as a foreground service. Each start command reads the call
 * extras, builds a notification that reopens the call screen, and promotes the service to the
 * foreground.
 */
package com.obvovik.lanling.feature.rallalia.service

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.rallalia.notification.RallaLiaNotifier
import app.user.UserSession
import app.util.CommonUtils
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import com.weldeto.haitangjiaoyou.R

/**
 * Carries a video match call in the foreground (Android O and later), with its notification
 * leading back to the call screen.
 */
class RallaLiaCallService : Service() {

    /**
     * The service cannot be bound and is driven only through start commands.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // With no intent there are no extras to read, so the service leaves the foreground, stops
        // itself and asks not to be restarted.
        if (intent == null) {
            stopForeground(true)
            stopSelf()
            return START_NOT_STICKY
        }
        val isCaller = intent.getBooleanExtra("key_chat_call_is_caller", false)
        // A missing call-param extra makes this cast throw.
        val callParams = intent.getSerializableExtra("key_chat_call_call_param") as CallParams
        // True when the current user is the call's recipient; it picks the notification text.
        val received = UserSession.holder.isMe(callParams.toUser.uid)
        // Request code 0 with FLAG_UPDATE_CURRENT means each start replaces the extras of the same
        // pending intent.
        val pendingIntent = PendingIntent.getActivity(
            CommonUtils.getAppContext(),
            0,
            Router.getInstance().createRallaLiaCallIntent(CommonUtils.getAppContext(), callParams, isCaller),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = RallaLiaNotifier.buildNotification(
            CommonUtils.getStringRes(R.string.voice_match_notification_title),
            RallaLiaNotifier.getNotificationText(received),
            pendingIntent
        )
        // Every start uses id 5, so repeated starts update one notification.
        startForeground(5, notification)
        // If the process is killed, the service restarts with its last intent redelivered.
        return START_REDELIVER_INTENT
    }
}

/*
 * Keeps a voice call notification in the foreground while a call is being received or placed.
 * onStartCommand reads the CallParams and flags from the intent and stops the service when the
 * intent or params are missing; otherwise startForegroundCall looks up the other user on
 * AsyncTaskRunner, builds a notification titled with that name whose tap opens the main screen,
 * enters the foreground and posts ChatCallServiceForegroundEvent.
 */
package com.obvovik.lanling.feature.voicecall.service

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.voicecall.ChatCallServiceForegroundEvent
import com.obvovik.lanling.feature.voicecall.util.VoiceCallNotificationUtils
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import app.user.UserManager
import executor.AsyncTaskRunner
import app.util.CommonUtils.getAppContext
import app.util.CommonUtils.getStringRes

class ChatCallService : Service() {

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent == null) {
            stopForeground(true)
            stopSelf()
            // With no intent, the service removes its notification, stops and asks not to be
            // restarted.
            return Service.START_NOT_STICKY
        }
        // The safe cast gives null for a missing extra or one of another type, which leads to the
        // stop branch.
        val param = intent.getSerializableExtra("key_chat_call_call_param") as? CallParams
        val isCaller = intent.getBooleanExtra("key_chat_call_is_caller", false)
        val isReceive = intent.getBooleanExtra("key_chat_call_is_receive", false)
        if (param == null) {
            stopForeground(true)
            stopSelf()
        } else {
            AsyncTaskRunner.execute {
                startForegroundCall(param, isReceive, this@ChatCallService)
            }
        }
        // START_REDELIVER_INTENT makes the system restart the service with the last intent if the
        // process is killed.
        return Service.START_REDELIVER_INTENT
    }


    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
    }

    companion object {

        val TAG = ChatCallService::class.java.simpleName

        private fun startForegroundCall(callParams: CallParams, isReceive: Boolean, service: ChatCallService) {
            val user = UserManager.instance.getUser(callParams.fuid)
            val showIntent = Router.getInstance().createMainIntent(getAppContext(), 3).apply {
                // NEW_TASK with CLEAR_TASK makes a tap start the main screen in a fresh task,
                // discarding the existing back stack.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            val notificationText = getStringRes(
                if (isReceive) {
                    R.string.voice_call_notification_receive_text
                } else {
                    R.string.voice_call_notification_calling_text
                }
            )
            val contentTitle = user.name
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
            // refreshes its intent.
            val pendingIntent = PendingIntent.getActivity(
                service.applicationContext,
                0,
                showIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            val notification = VoiceCallNotificationUtils.getInstance().createNotification(contentTitle, notificationText, pendingIntent)
            // A fixed notification id means each start replaces the same ongoing notification.
            service.startForeground(2, notification)
            ChatCallServiceForegroundEvent().post()
        }
    }
}

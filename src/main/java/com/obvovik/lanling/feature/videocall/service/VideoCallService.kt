/*
 * Foreground service that shows the ongoing video-call notification. It reads a CallParams extra
 * and an is-receive flag, and uses the other party's name as the title. It then promotes itself to
 * the foreground with id 4. If the intent or its call params are missing, it stops itself.
 * START_NOT_STICKY keeps the system from recreating it after it is killed.
 */
package com.obvovik.lanling.feature.videocall.service

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.fragment.app.FragmentActivity
import e.i0.app.init.ActivityHolder
import app.user.UserManager
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.videocall.util.VideoCallNotificationUtils
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams

class VideoCallService : Service() {

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Without an intent there is no call data, so the service stops itself instead of running
        // with no notification.
        if (intent == null) {
            stopForeground(true)
            stopSelf()
            return START_NOT_STICKY
        }

        val callParam = intent.getSerializableExtra("key_chat_call_call_param") as? CallParams
        val isReceive = intent.getBooleanExtra("key_chat_call_is_receive", false)
        if (callParam == null) {
            stopForeground(true)
            stopSelf()
            return START_NOT_STICKY
        }

        val uid = callParam.fuid
        val user = UserManager.getInstance().getUser(uid)
        // Uses the held activity if there is one, otherwise the app context; only a
        // non-FragmentActivity context gets NEW_TASK and CLEAR_TASK.
        val activity = ActivityHolder.getInstance().activity ?: CommonUtils.getAppContext()

        val notificationIntent = Router.getInstance().createMainIntent(activity, 3).also {
            if (activity !is FragmentActivity) {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        }

        val contentTitle = user.name
        val text = CommonUtils.getStringRes(if (isReceive) R.string.video_call_notification_receive_text else R.string.video_call_notification_calling_text)
        val contentIntent =
            PendingIntent.getActivity(this.applicationContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val notification = VideoCallNotificationUtils.getInstance().buildNotification(contentTitle, text, contentIntent)

        startForeground(4, notification)

        return START_NOT_STICKY
    }

    companion object{
        private val TAG: String = VideoCallService::class.java.simpleName
    }
}

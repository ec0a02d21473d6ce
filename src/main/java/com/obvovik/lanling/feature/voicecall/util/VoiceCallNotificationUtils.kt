/*
 * Keeps one ongoing notification for a voice call. On O and later, showCallNotification starts
 * ChatCallService with the call params once. stopCallService stops it only after
 * isVoiceCallServiceForeground has been set, and clears the stored intent so a later call can
 * start it again. Below O, the notification is posted here under a fixed tag and id, and dismiss
 * or stopCallService cancels it; VoiceCallActivity calls stopCallService when it resumes.
 */
package com.obvovik.lanling.feature.voicecall.util

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.init2.NotificationChannelInitializer
import app.user.UserManager
import app.util.CommonUtils
import com.obvovik.lanling.feature.voicecall.service.ChatCallService
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import com.weldeto.haitangjiaoyou.R

/**
 * The voice call notification: on O and later through the foreground ChatCallService, below O a
 * plain notification.
 */
class VoiceCallNotificationUtils private constructor() {

    /**
     * Non-null from the first start until stopCallService stops the service, so repeated calls in
     * between start nothing new.
     */
    private var serviceIntent: Intent? = null

    /** Set once ChatCallService is in the foreground; only then may it be stopped. */
    var isVoiceCallServiceForeground = false

    fun showCallNotification(callParams: CallParams, isCaller: Boolean, showTopFloat: Boolean) {
        val context = CommonUtils.getAppContext()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (serviceIntent == null) {
                // Cleared before the start, so a stop cannot act on this service before it is in
                // the foreground.
                isVoiceCallServiceForeground = false
                serviceIntent = Intent(context, ChatCallService::class.java).also {
                    it.putExtra("key_chat_call_call_param", callParams)
                    it.putExtra("key_chat_call_is_caller", isCaller)
                    it.putExtra("key_chat_call_is_receive", showTopFloat)
                }
                context.startForegroundService(serviceIntent)
            }
        } else {
            // Tapping reopens the main screen. NEW_TASK is needed to start it from the application
            // context, and CLEAR_TASK drops the task's other screens.
            val notificationIntent = Router.getInstance().createMainIntent(context, 3).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            val contentText = CommonUtils.getStringRes(if (showTopFloat) R.string.voice_call_notification_receive_text else R.string.voice_call_notification_calling_text)
            // The title is the name of the user with callParams.getFuid(), taken from the
            // in-memory cache.
            val contentTitle = UserManager.getInstance().fetchFromMemory(callParams.getFuid()).name
            val contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            dismiss()
            val notification = createNotification(contentTitle, contentText, contentIntent).apply {
                // Assigning replaces every flag the builder set, auto-cancel included, so the
                // notification stays until dismiss cancels it.
                flags = Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
            }
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(TAG, NOTIFICATION_ID, notification)
        }
    }

    fun stopCallService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If the service is not yet in the foreground, the stop is skipped and the intent
            // kept, so a later call can still stop it.
            if (isVoiceCallServiceForeground && serviceIntent != null) {
                CommonUtils.getAppContext().stopService(serviceIntent)
                serviceIntent = null
                isVoiceCallServiceForeground = false
            }
        } else {
            dismiss()
        }
    }

    fun createNotification(contentTitle: CharSequence?, contentText: CharSequence?, contentIntent: PendingIntent): Notification {
        val builder = NotificationCompat.Builder(CommonUtils.getAppContext(), "channel_id_call_chat")
        builder.setContentTitle(contentTitle)
        builder.setContentText(contentText)
        builder.setContentIntent(contentIntent)
        builder.setVibrate(NotificationChannelInitializer.VIBRATION_PATTERN)
        builder.setTicker(contentText)
        builder.setWhen(System.currentTimeMillis())
        builder.setDefaults(Notification.DEFAULT_ALL)
        builder.setSmallIcon(R.drawable.mipush_small_notification)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setAutoCancel(true)
        return builder.build()
    }

    fun dismiss() {
        val notificationManager = CommonUtils.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Cancels by the same tag and id used in notify, so other notifications are untouched.
        notificationManager.cancel(TAG, NOTIFICATION_ID)
    }

    companion object {
        private const val TAG = "channel_tag_call_chat"
        private const val NOTIFICATION_ID = 2

        /**
         * Created on the first getInstance call; lazy's default locking makes a single instance
         * even if first calls race.
         */
        private val instance: Lazy<VoiceCallNotificationUtils> = lazy { VoiceCallNotificationUtils() }

        @JvmStatic
        fun getInstance(): VoiceCallNotificationUtils = instance.value
    }
}

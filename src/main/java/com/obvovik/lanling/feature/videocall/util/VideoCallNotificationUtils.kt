/*
 * Shows and stops the video-call notification. On O and later, showCallNotification starts
 * VideoCallService once per call and arms a 6-second timer. A default stopCallService before that
 * timer fires only sets stopPending, and the timer callback then finishes the stop. Below O it
 * posts an ongoing notification under a fixed tag with id 4, and stopping just cancels it.
 * buildNotification is shared by both paths and by the service.
 */
package com.obvovik.lanling.feature.videocall.util

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.user.UserManager
import app.init2.NotificationChannelInitializer
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.videocall.service.VideoCallService
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Singleton reached through getInstance. On O and later it tracks the foreground service; below O
 * it posts a plain notification.
 */
class VideoCallNotificationUtils private constructor() {

    /**
     * Non-null while the service runs for a call. While it stays set, showCallNotification does
     * not start the service again, so a later call's params are not sent until this is cleared.
     */
    private var serviceIntent: Intent? = null

    /**
     * Set by the timer callback 6 seconds after the latest O+ show call; each show call resets it.
     */
    private var timedOut: Boolean = false

    /**
     * Records a default stop that came before the timeout, so the timer callback can carry it out.
     */
    private var stopPending: Boolean = false

    /**
     * Disposed and replaced on every O+ show call, so only the latest timer can set timedOut.
     */
    private var timeoutSubscription: Disposable? = null

    fun showCallNotification(callParams: CallParams, isCaller: Boolean, isReceive: Boolean) {

        val context = CommonUtils.getAppContext()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            timedOut = false
            stopPending = false
            if (serviceIntent == null) {
                serviceIntent = Intent(context, VideoCallService::class.java).also {
                    it.putExtra("key_chat_call_call_param", callParams)
                    it.putExtra("key_chat_call_is_caller", isCaller)
                    it.putExtra("key_chat_call_is_receive", isReceive)
                }
                context.startForegroundService(serviceIntent)
            }
            CommonUtils.disposeAll(timeoutSubscription)
            // A default stopCallService() only stops the service once this 6-second timer has fired
            timeoutSubscription =
                Observable.timer(6, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    timedOut = true
                    // Calls stopCallService with all = true; timedOut is now true, so the service
                    // stops if serviceIntent is still set.
                    if (stopPending) stopCallService()
                }
        }else{

            val notificationIntent = Router.getInstance().createMainIntent(context, 3).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }

            val tag = "channel_tag_call_video_call"
            val notificationId = 4

            val contentText = CommonUtils.getStringRes(if (isReceive) R.string.video_call_notification_receive_text else R.string.video_call_notification_calling_text)
            val contentTitle = UserManager.getInstance().fetchFromMemory(callParams.fuid).name

            val contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)

            // Removes any earlier notification with the same tag and id before posting the new
            // one.
            cancelNotification()

            val notification = buildNotification(contentTitle, contentText, contentIntent).apply {
                // Assigning the flags overwrites the built-in ones instead of adding to them,
                // which drops auto-cancel, so the notification stays until it is cancelled.
                flags = Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
            }
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(tag, notificationId, notification)
        }
    }

    // With all = false the service is stopped at once, otherwise only after the timeout has passed
    fun stopCallService(all: Boolean = true) {

        // Example: show at t=0, then a default stop at t=2, which only sets stopPending. At t=6
        // the timer sets timedOut and stops the service. A default stop at t=8 would stop the
        // service at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(!all){
                if (serviceIntent != null) {
                    CommonUtils.getAppContext().stopService(serviceIntent)
                    serviceIntent = null
                }
            }else if (timedOut && serviceIntent != null) {
                CommonUtils.getAppContext().stopService(serviceIntent)
                serviceIntent = null
            }else if (serviceIntent != null) {
                stopPending = true
            }
        }else{
            cancelNotification()
        }
    }

    fun buildNotification(contentTitle: CharSequence?, contentText: CharSequence?, contentIntent: PendingIntent): Notification {

        val context = CommonUtils.getAppContext()

        val builder = NotificationCompat.Builder(context, "channel_id_call_video_call")
        builder.setContentTitle(contentTitle)
        builder.setContentText(contentText)
        builder.setContentIntent(contentIntent)

        val notificationVibrate = NotificationChannelInitializer.VIBRATION_PATTERN
        builder.setVibrate(notificationVibrate)
        builder.setTicker(contentText)
        builder.setWhen(System.currentTimeMillis())
        builder.setDefaults(Notification.DEFAULT_ALL)
        builder.setSmallIcon(R.drawable.mipush_small_notification)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setAutoCancel(true)

        return builder.build()
    }

    fun cancelNotification() {

        try {
            val context = CommonUtils.getAppContext()

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Uses the same tag and id as the pre-O notify call; any exception is only printed, so
            // this method does not throw.
            notificationManager.cancel("channel_tag_call_video_call", 4)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object{

        /**
         * Kotlin's lazy is synchronized by default, so only one instance is created even if
         * several threads call getInstance first.
         */
        private val instance: Lazy<VideoCallNotificationUtils> = lazy { VideoCallNotificationUtils() }

        @JvmStatic
        fun getInstance(): VideoCallNotificationUtils {
            return instance.value
        }
    }
}

/*
 * Keeps an ongoing call visible while it runs. On Android O and above, startCall launches
 * RallaLiaCallService in the foreground with the call parameters and arms a six-second timer.
 * stopCall stops the service only once that timer has fired, so a stop within six seconds of the
 * start leaves the service running. Below O, startCall posts an ongoing, non-clearable
 * notification from buildNotification, and stopCall cancels it by the same tag and id.
 * serviceIntent, timerFired and timeoutDisposable are shared between the calls.
 */
package app.rallalia.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.init2.NotificationChannelInitializer
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.rallalia.service.RallaLiaCallService
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import androidx.core.app.NotificationCompat
import java.util.concurrent.TimeUnit

/**
 * On Android O and above the call is carried by RallaLiaCallService as a foreground service; on
 * older versions an ongoing notification is posted here instead.
 */
object RallaLiaNotifier {

    /**
     * instance and callAlert both return the object itself.
     */
    @JvmStatic
    val instance: RallaLiaNotifier
        get() = this

    val callAlert: RallaLiaNotifier
        get() = this

    private const val NOTIFICATION_TAG = "channel_tag_call_video_match"
    private const val NOTIFICATION_ID = 5
    var timeoutDisposable: io.reactivex.disposables.Disposable? = null
    var serviceIntent: Intent? = null
    /**
     * Reset at every start and set by the timer, so it reflects only the latest call.
     */
    var timerFired = false

    @JvmStatic
    fun startCall(callParams: CallParams, isCaller: Boolean, isGroupCall: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            timerFired = false
            // The service gets the call parameters and the caller flag; isGroupCall is used only
            // in the pre-O branch.
            serviceIntent = Intent(CommonUtils.getAppContext(), RallaLiaCallService::class.java)
                .apply {
                    putExtra("key_chat_call_call_param", callParams)
                    putExtra("key_chat_call_is_caller", isCaller)
                }
            CommonUtils.getAppContext().startForegroundService(serviceIntent)
            // Disposing an earlier call's timer keeps it from setting timerFired for this call too
            // soon.
            CommonUtils.disposeAll(timeoutDisposable)
            // The service may only be stopped once this timer has fired
            timeoutDisposable =
                io.reactivex.Observable.timer(6L, TimeUnit.SECONDS)
                    .subscribe(io.reactivex.functions.Consumer<Long> {
                    val service= this@RallaLiaNotifier
                    service.timerFired = true
                })
        } else {
            val context: Context = CommonUtils.getAppContext()
            val intent: Intent = Router.getInstance().createRallaLiaCallIntent(
                context,
                callParams, isCaller
            )
            val contentText = getNotificationText(isGroupCall)
            val title: CharSequence = context.getString(R.string.voice_match_notification_title)
            // With request code 0 and FLAG_UPDATE_CURRENT, a later call's extras replace those of
            // an existing matching pending intent.
            val pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            // Any earlier notification with this tag and id is removed before the new one is
            // posted.
            cancelNotification()
            val notification = buildNotification(title, contentText, pi)
            // Assignment replaces every flag the builder set, so the notification carries only the
            // ongoing and no-clear flags.
            val notify = Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
            notification.flags = notify
            val notificationManager =
                CommonUtils.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(NOTIFICATION_TAG, NOTIFICATION_ID, notification)
        }
    }

    @JvmStatic
    fun getNotificationText(isGroupCall: Boolean): CharSequence {
        return if (isGroupCall) {
            CommonUtils.getStringRes(R.string.video_match_notification_received_text)
        } else {
            CommonUtils.getStringRes(R.string.video_match_notification_text)
        }
    }

    @JvmStatic
    fun stopCall() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (timerFired && serviceIntent != null) {
                val context: Context = CommonUtils.getAppContext()
                context.stopService(serviceIntent)
            }
        } else {
            cancelNotification()
        }
    }

    /**
     * Failures are printed and swallowed, so callers such as startCall carry on.
     */
    fun cancelNotification() {
        try {
            val notificationManager =
                CommonUtils.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(NOTIFICATION_TAG, NOTIFICATION_ID)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun buildNotification(
        title: CharSequence,
        contentText: CharSequence,
        pendingIntent: PendingIntent
    ): Notification {
        // This builder is used only from the pre-O branch, where NotificationCompat ignores the
        // channel id.
        val channelId = "channel_id_call_video_match"
        val appContext = CommonUtils.getAppContext()
        val builder = NotificationCompat.Builder(appContext, channelId)
        builder.setContentTitle(title)
        builder.setContentText(contentText)
        builder.setContentIntent(pendingIntent)
        builder.setSound(
            CommonUtils.getRawUri(
                CommonUtils.getAppContext(),
                R.raw.raw_voice_match_success
            )
        )
        builder.setVibrate(NotificationChannelInitializer.VIBRATION_PATTERN)
        builder.setTicker(contentText)
        builder.setWhen(System.currentTimeMillis())
        builder.setDefaults(Notification.DEFAULT_ALL)
        builder.setSmallIcon(R.drawable.mipush_small_notification)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setAutoCancel(true)
        return builder.build()
    }
}

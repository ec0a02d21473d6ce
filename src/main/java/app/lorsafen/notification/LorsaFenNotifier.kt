/*
 * Puts up and takes down the ongoing indicator for a call. On Android O and later, showCall starts
 * a foreground call service with the call params and caller flag and arms a six-second timer. On
 * those versions stopCall stops that service, and a checked stop waits until the timer has fired.
 * On older versions showCall posts a high-priority ongoing notification that opens the call
 * screen, and stopCall cancels it. The object keeps the service intent, timeout flag and timer
 * subscription between calls, so stopCall acts on the intent from the latest showCall.
 */
package app.lorsafen.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.lorsafen.service.LorsaFenCallService
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import app.util.CommonUtils
import app.init2.NotificationChannelInitializer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import app.room.message.holder.RoomTextMessageViewHolder
import io.reactivex.Observable

object LorsaFenNotifier {

    /**
     * Exposes the singleton to Java callers as a static getter that returns this object.
     */
    @JvmStatic
    val instance: LorsaFenNotifier
        get() = this

    /**
     * Set only by showCall on O and later; stopCall checks isInitialized, so calling it before any
     * showCall does nothing.
     */
    private lateinit var callServiceIntent: Intent

    /**
     * Reset to false by each showCall and set to true by the timer; only stopCall(true) reads it.
     */
    private var timeoutReached = false

    /**
     * Holds the running timer so that the next showCall can dispose of it before starting another.
     */
    private var timeoutDisposable: Disposable? = null

    fun getNotificationText(received: Boolean): CharSequence {

        return if (received) {

            CommonUtils.getStringRes(R.string.voice_match_notification_received_text)

        } else {

            CommonUtils.getStringRes(R.string.voice_match_notification_text)
        }
    }

    fun buildNotification(title: CharSequence, text: CharSequence, pendingIntent: PendingIntent): Notification {

        // showCall uses this builder only below O, where the channel id has no effect and the
        // sound, vibration and priority set here apply.
        val builder = NotificationCompat.Builder(CommonUtils.getAppContext(), "channel_id_call_voice_match")

        builder.setContentTitle(title)

        builder.setContentText(text)

        builder.setContentIntent(pendingIntent)

        builder.setSound(CommonUtils.getRawUri(CommonUtils.getAppContext(), R.raw.raw_voice_match_success))

        builder.setVibrate(NotificationChannelInitializer.VIBRATION_PATTERN)

        builder.setTicker(text)

        builder.setWhen(System.currentTimeMillis())

        builder.setDefaults(Notification.DEFAULT_ALL)

        builder.setSmallIcon(R.drawable.mipush_small_notification)

        builder.setPriority(NotificationCompat.PRIORITY_HIGH)

        // Auto-cancel removes the notification when tapped, while the ongoing flags set in
        // showCall keep it from being swiped or cleared.
        builder.setAutoCancel(true)

        return builder.build()
    }

    fun showCall(callParams: CallParams, isCaller: Boolean, received: Boolean) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Cleared before the service starts, so that a flag left true by the previous call's
            // timer cannot let a checked stop act early.
            timeoutReached = false

            callServiceIntent = Intent(CommonUtils.getAppContext(), LorsaFenCallService::class.java)

            callServiceIntent.putExtra("key_chat_call_call_param", callParams)

            callServiceIntent.putExtra("key_chat_call_is_caller", isCaller)

            CommonUtils.getAppContext().startForegroundService(callServiceIntent)

            // Disposes of any earlier timer so that a stale one cannot set the flag during this
            // call.
            CommonUtils.disposeAll(timeoutDisposable)

            // a timeout-checked stop only takes effect once six seconds have passed
            timeoutDisposable = Observable.timer(6L, TimeUnit.SECONDS).subscribe(Consumer<Long> { timeoutReached = true })

        } else {

            val context = CommonUtils.getAppContext()

            // Below O no service runs; a notification that launches the call screen intent takes
            // its place.
            val intent = Router.getInstance().createLorsaFenCallIntent(context, callParams, isCaller)

            val text = getNotificationText(received)

            val title = context.getString(R.string.voice_match_notification_title)

            // Request code 0 with FLAG_UPDATE_CURRENT reuses the same pending intent and replaces
            // its extras with this call's params.
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

            // Removes any earlier call notification first, using the same tag and id as the notify
            // below.
            cancelNotification()

            val notification = buildNotification(title, text, pendingIntent)

            notification.flags = Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR

            val nm = CommonUtils.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            nm.notify("channel_tag_call_voice_match", 3, notification)
        }
    }

    fun stopCall(checkTimeout: Boolean) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // An unchecked stop ends the service at once, if one was ever started.
            if (!checkTimeout) {

                if (::callServiceIntent.isInitialized)
                    CommonUtils.getAppContext().stopService(callServiceIntent)

            } else {

                // A checked stop within six seconds of the last showCall does nothing and leaves
                // the service running.
                if (timeoutReached)
                    if (::callServiceIntent.isInitialized)
                        CommonUtils.getAppContext().stopService(callServiceIntent)
            }

        } else {

            // Below O the checkTimeout flag is ignored and the notification is cancelled directly.
            cancelNotification()
        }
    }

    private fun cancelNotification() {

        // Errors from getting the manager or cancelling are printed and swallowed, so showCall and
        // stopCall carry on.
        try {

            val nm = CommonUtils.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            nm.cancel("channel_tag_call_voice_match", 3)

        } catch (e: Exception) {

            e.printStackTrace()
        }
    }
}

package common.app.core.util.notification

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat

/**
 * Whether notifications of the given channels can show: notifications on, the channel group not
 * blocked and none of the channels turned off.
 */
object NotificationChannelUtils {

    @JvmStatic
    fun areChannelsEnabled(context: Context, groupId: String, channelIds: Array<String>): Boolean {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) return false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && manager.getNotificationChannelGroup(groupId)?.isBlocked == true) {
            return false
        }
        return channelIds.all { manager.getNotificationChannel(it)?.importance != NotificationManager.IMPORTANCE_NONE }
    }
}

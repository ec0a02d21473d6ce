/*
 * Throttles repeats of the same outgoing message text. Only the most recent distinct text is
 * tracked: a new text clears the map and starts a fresh send history. A repeat is checked against
 * the time since its oldest recorded send, and is either rejected with a toast or appended.
 */
package app.room.effect

import android.util.Log
import e.i0.app.init.ToastHelper
import java.util.LinkedList

object MessageFilter {
    var messageMap: HashMap<String, LinkedList<SendRecord>> = LinkedHashMap(10)

    fun allowMessage(message: String): Boolean {
        if (messageMap.size >= 30) {
            // 移除第一条记录
            messageMap.entries.firstNotNullOf { messageMap.remove(it.key) }
        }
        val currentTime = System.currentTimeMillis()
        if (messageMap.keys.contains(message)) {
            val queue = messageMap[message]
            if (queue != null) {
                Log.d("MessageFilterHelper", "messageMap ${messageMap} leftTime (${currentTime - queue.first.time})")
                val leftTime = currentTime - queue.first.time
                // Example: sends at 0 and 1000 ms are allowed. A third send at 2000 ms sees
                // leftTime 2000 with two records and is rejected.
                if (leftTime <= 5000 && queue.size > 1) {
                    ToastHelper.getInstance().showToast("发送频繁", true);
                    return false;
                }
                if (leftTime <= 10000 && queue.size > 2) {
                    ToastHelper.getInstance().showToast("发送频繁", true);
                    return false;
                }
                if (5000 <= leftTime && leftTime <= 10000 && queue.size > 2) {
                    queue.removeFirst();
                }
                if (leftTime > 10000 && queue.size > 3) {
                    queue.removeFirst();
                }
                // Rejected sends return before this line, so only allowed sends are recorded.
                queue.add(SendRecord(System.currentTimeMillis()))
            }
        } else {
            val queue = LinkedList<SendRecord>()
            queue.add(SendRecord(System.currentTimeMillis()))
            messageMap.clear()
            messageMap[message] = queue
        }
        return true
    }


    class SendRecord(var time: Long, var count: Int = 1) {
        override fun toString(): String {
            return "currentTime__ $time num__$count"
        }
    }
}

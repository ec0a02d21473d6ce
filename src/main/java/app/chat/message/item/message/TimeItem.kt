/*
 * Turns a message's display time into a Chinese time label and picks colours by chat kind. The
 * label is computed once against server time at construction and does not change afterwards.
 */
package app.chat.message.item.message

import app.input.state.ChatMessage
import com.weldeto.haitangjiaoyou.R
import app.util.CommonUtils
import com.obvovik.base.utils.time.ServerTime
import org.joda.time.DateTime
import java.util.Locale

class TimeItem(message: ChatMessage) : ChatMessageItem(message) {

    val timeText: String
    val textColor: Int
    val backgroundColor: Int

    init {
        val displayTime = message.displayTime
        val now = ServerTime.getInstance().currentDate().time
        // Zero, negative or future times give an empty label.
        this.timeText = if (displayTime <= 0 || displayTime > now) {
            ""
        } else run {
            val time = DateTime(displayTime)
            val currentDate = DateTime(now)
            (if (time.year < currentDate.year) { //今年以前为时间 + 日期
                time.toString("yyyy年MM月dd日 HH:mm", Locale.CHINESE)
            } else if (currentDate.dayOfYear - 7 >= 0 && time.dayOfYear <= currentDate.dayOfYear - 7) { //同年一个星期前内为时间 + 日期
                time.toString("MM月dd日 HH:mm", Locale.CHINESE)
            } else if (time.dayOfWeek == currentDate.dayOfWeek) { //同年一个星期内 当日为时间
                time.toString("HH:mm", Locale.CHINESE)
            } else if (time.dayOfWeek % 7 + 1 == currentDate.dayOfWeek) { //同年一个星期内 昨日
                StringBuilder("昨天")
                        .append(time.toString("HH:mm", Locale.CHINESE))
            } else {
                StringBuilder(when (time.dayOfWeek) {
                    1 -> "周一"
                    2 -> "周二"
                    3 -> "周三"
                    4 -> "周四"
                    5 -> "周五"
                    6 -> "周六"
                    7 -> "周日"
                    else -> ""
                })
                        .append(time.toString("HH:mm", Locale.CHINESE))
            }).toString()
        }

        this.textColor = CommonUtils.getColorRes(if (isFamilyOrGroup || isChatRoom) R.color.chat_message_group_admin else R.color.chat_message_admin)
        this.backgroundColor = CommonUtils.getColorRes(if (isFamilyOrGroup || isChatRoom) R.color.chat_message_group_admin_background else R.color.chat_message_admin_background)
    }

    override fun getViewType(): Int {
        return 10
    }
}

/*
 * Shows a TimeItem's time text in the time layout, applying its text colour and tinting the
 * background drawable in place. createView stores the text view, and until then showData leaves
 * the row untouched.
 */
package app.chat.item

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.chat.message.item.message.TimeItem
import com.weldeto.haitangjiaoyou.R

class TimeMessageViewHolder : BaseLayoutChatItem() {
    private var timeView: TextView? = null

    override fun showData(position: Int, itemData: Any) {
        val item = itemData as TimeItem
        timeView?.run {
            timeView!!.text = item.timeText
            timeView!!.setTextColor(item.textColor)

            val drawable = background
            // ShapeDrawable is tinted through its paint, GradientDrawable through setColor and
            // ColorDrawable through color. Any other drawable keeps its colour.
            when (drawable) {
                is ShapeDrawable -> {
                    drawable.paint.color = item.backgroundColor
                }
                is GradientDrawable -> {
                    drawable.setColor(item.backgroundColor)
                }
                is ColorDrawable -> {
                    drawable.color = item.backgroundColor
                }
                else -> {
                }
            }
        }

    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val itemView = layoutInflater.inflate(R.layout.item_chat_time, parent, false)
        timeView = itemView.findViewById(R.id.chat_message_time)
        return itemView
    }

    override fun getLayoutId(): Int = R.layout.item_chat_time


}

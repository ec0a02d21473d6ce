/*
 * Renders a date row in a simulated chat list: createView inflates the row layout and caches its
 * time label, and showData fills that label afterwards. The text comes from the device clock at
 * bind time, not from the bound message, so each rebind can show a newer time.
 */
package app.alvorix.chat.holder

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.alvorix.chat.model.FakeChatDateMessage
import com.weldeto.haitangjiaoyou.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FakeChatDateViewHolder: ViewHolderBase() {

    private var dateText: TextView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_fake_chat_date, parent, false)
        dateText = view.findViewById(R.id.chat_message_time)
        return view
    }

    override fun showData(position: Int, data: Any?) {
        val param = data as FakeChatDateMessage?
        dateText?.let {
            // For 5 March at 14:07 this pattern yields 03月05日 14:07.
            val dateFormat = SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINESE)
            val date = Date(System.currentTimeMillis())
            val text = dateFormat.format(date)
            it.text = text
        }

    }
}

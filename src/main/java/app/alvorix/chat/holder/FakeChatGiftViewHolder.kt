/*
 * Shows the received-gift row of a simulated chat from a fixed layout. showData only casts the
 * bound item, so null passes but an item of another type throws ClassCastException.
 */
package app.alvorix.chat.holder

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.alvorix.chat.model.FakeChatGiftMessage
import com.weldeto.haitangjiaoyou.R

class FakeChatGiftViewHolder: ViewHolderBase() {
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_fake_chat_receive_gift, parent, false)
        return view
    }

    override fun showData(position: Int, data: Any?) {
        val param = data as FakeChatGiftMessage?
    }
}

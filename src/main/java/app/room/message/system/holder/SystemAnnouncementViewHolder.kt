/*
 * Shows a SystemAnnouncementMessage as plain text: createView inflates and binds the announcement
 * layout, and showData sets the message content on its one text view, with no click handling.
 */
package app.room.message.system.holder

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.weldeto.haitangjiaoyou.R

import app.databinding.SimpleTextBinding
import app.room.message.system.data.SystemAnnouncementMessage

class SystemAnnouncementViewHolder : ViewHolderBase() {

    private lateinit var viewBinding: SimpleTextBinding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val root = layoutInflater.inflate(R.layout.room_message_system_announcement_item, parent, false)
        viewBinding = SimpleTextBinding.bind(root)
        return viewBinding.rootLayout
    }

    override fun showData(position: Int, d: Any?) {
        // The cast throws if this holder is given any other type.
        d as SystemAnnouncementMessage

        viewBinding.text.text = d.content
    }

}

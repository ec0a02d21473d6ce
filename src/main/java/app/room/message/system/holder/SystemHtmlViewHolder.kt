/*
 * Shows an UnsupportedMessage as a single text: createView binds the html item layout, and
 * showData passes d.text to TextViewUtil.setTextCompat for the title view, using the
 * colorWhiteSixtyOpacity resource.
 */
package app.room.message.system.holder

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.weldeto.haitangjiaoyou.R

import app.databinding.SimpleTextBinding2
import app.room.effect.TextViewUtil
import app.room.message.system.data.UnsupportedMessage

class SystemHtmlViewHolder : ViewHolderBase() {

    private lateinit var viewBinding: SimpleTextBinding2

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val root = layoutInflater.inflate(R.layout.room_message_system_html_item, parent, false)
        viewBinding = SimpleTextBinding2.bind(root)
        return viewBinding.rootLayout
    }

    override fun showData(position: Int, d: Any?) {
        // Any other message type makes this cast throw.
        d as UnsupportedMessage

        TextViewUtil.setTextCompat(viewBinding.titleText, d.text, R.color.colorWhiteSixtyOpacity)
    }

}

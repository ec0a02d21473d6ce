/*
 * List cell that shows one user tag's text in an emoji-capable text view.
 */
package app.user.item

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import com.weldeto.haitangjiaoyou.R
import app.room.model.TagItem

class TagHolder : ViewHolderBase() {
    /**
     * Nullable, so if the layout lacks R.id.tag, showData leaves the text unset without failing.
     */
    var tagView: EmojiTextView? = null

    override fun createView(layoutInflater: LayoutInflater,
        parent: ViewGroup): View {
        return layoutInflater.inflate(R.layout.item_user_tag, parent, false).apply {
            tagView = findViewById(R.id.tag)
        }.also { return it }
    }

    override fun showData(position: Int, data: Any) {
        val item = data as TagItem
        tagView?.text = item.tag
    }
}

/*
 * Shows a single category label as text inside the nested grid of LabelListHolder. labelView is
 * lateinit, so createView must run before showData.
 */
package app.chat.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.chat.message.item.list.Category
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import app.list.DataRowHolder

class LabelTagHolder : DataRowHolder<Category>() {
    private lateinit var labelView: TextView

    override fun createView(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): View {
        val v = layoutInflater.inflate(R.layout.item_chat_label_list, parent, false)
        labelView = v.findViewById(LanlingR.id.tvLabel)
        return v
    }

    override fun showData(position: Int, itemData: Category) {
        // Only the title is shown here; taps are handled by the click listener that
        // LabelListHolder sets on the enclosing grid's adapter.
        labelView.text = itemData.title
    }
}

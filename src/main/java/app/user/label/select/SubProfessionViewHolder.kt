/*
 * Binds one sub-profession entry the same way as the profession rows: the label's tag holds the
 * bound NameItem, and a shared click listener posts a selection event. Unlike the profession rows,
 * the event carries the item's name instead of a position, and no selected state is drawn.
 */
package app.user.label.select

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.room.model.NameItem
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.user.UserSubProfessionSelectEvent
import com.bytedance.applog.tracker.Tracker
import app.list.ViewHolderBase

class SubProfessionViewHolder : ViewHolderBase() {
    private lateinit var subProfessionName: TextView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val root = inflater.inflate(R.layout.sub_profession_item, parent, false)
        subProfessionName = root.findViewById(id.sub_profession_name)
        CommonUtils.setOnClickListener(subProfessionName, onItemClick)
        return root
    }

    override fun showData(position: Int, data: Any?) {
        val item = data as NameItem
        subProfessionName.text = item.name
        CommonUtils.setViewTagSimple(subProfessionName, item)
    }

    companion object {
        private val onItemClick: View.OnClickListener = View.OnClickListener {
            Tracker.onClick(it)
            // A click before showData has stored a tag returns without posting; the choice is
            // identified only by its name string.
            val data = CommonUtils.getTagCached(it) as NameItem? ?: return@OnClickListener
            UserSubProfessionSelectEvent(data.name).post()
        }
    }
}

/*
 * Binds one profession entry in a selectable list: createView inflates the row and attaches one
 * shared click listener, and showData fills the label, sets its selected state and stores the item
 * as the label's tag. On a click, the listener reads that tag back and posts a selection event
 * with the item's position. Whoever receives that event handles the choice.
 */
package app.user.label.select

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.user.UserProfessionSelectEvent
import com.obvovik.lanling.feature.user.model.UserProfessionItem
import com.bytedance.applog.tracker.Tracker
import app.list.ViewHolderBase

class ProfessionViewHolder : ViewHolderBase() {
    private lateinit var professionName: TextView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val root = inflater.inflate(R.layout.profession_item, parent, false)
        professionName = root.findViewById(id.profession_name)
        professionName.setOnClickListener(onItemClick)
        return root
    }

    override fun showData(position: Int, data: Any?) {
        data as UserProfessionItem
        professionName.text = data.name
        professionName.isSelected = data.selected
        CommonUtils.setViewTagSimple(professionName, data)
    }

    companion object {
        /**
         * A single listener instance serves every holder; it holds no per-row state because it
         * gets the item from the clicked view's tag.
         */
        private val onItemClick: View.OnClickListener = View.OnClickListener {
            Tracker.onClick(it)
            // A click before showData has set a tag ends here and posts nothing.
            val data = CommonUtils.getTagCached(it) as UserProfessionItem? ?: return@OnClickListener
            UserProfessionSelectEvent(data.position).post()
        }
    }
}

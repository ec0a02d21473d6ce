/*
 * Renders a section header row in the mission list. createView inflates item_mission_title and
 * caches its title view, and showData sets that title's text.
 */
package app.main.feature.ui.mission.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.main.feature.ui.mission.model.MissionTitleItem
import com.weldeto.haitangjiaoyou.R
import app.list.ViewHolderBase

class MissionTitleViewHolder : ViewHolderBase() {
    private var titleView: TextView? = null

    private fun initView(view: View) {
        titleView = view.findViewById(R.id.title)
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_mission_title, parent, false)
        initView(view)
        return view
    }

    override fun showData(position: Int, data: Any) {
        // Each row is expected to receive a MissionTitleItem here; any other data type fails the
        // cast.
        val item = data as MissionTitleItem
        titleView?.run { text = item.title }
    }
}

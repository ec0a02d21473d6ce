package charming.log.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import charming.log.model.CharmingLogEntry
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.charming.model.CharmingLogItem
import m.a.a.k.d.b
import m.a.a.k.d.j_2

class CharmingLogItemHolder : j_2() {

    lateinit var dateView: TextView

    lateinit var recyclerView: RecyclerView

    /**
     * Each row holder owns its own nested adapter, so every row's sub-list is independent.
     */
    val listAdapter = b<CharmingLogEntry>()

    public override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.charming_log_item, parent, false)
        dateView = view.findViewById(R.id.date)
        recyclerView = view.findViewById(R.id.recyclerview)

        // 为 view type 0 注册子条目的 holder
        listAdapter.a(0, null, CharmingLogSubItemHolder::class.java, 9)
        recyclerView.adapter = listAdapter

        return view
    }

    public override fun showData(position: Int, itemData: Any) {
        val item = itemData as CharmingLogItem

        dateView.text = item.date
        // The holder is reused across rows, so each bind replaces the nested data and forces a
        // full redraw.
        listAdapter.a(item.subList)
        listAdapter.notifyDataSetChanged()
    }

}

/*
 * Shows one day of the charm log as a date header above a nested list of that day's
 * CharmingLogEntry rows. createView builds the nested adapter once per holder. showData then swaps
 * that adapter's data for each bound CharmingLogItem.
 */
package charming.log.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import charming.log.model.CharmingLogEntry
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.charming.model.CharmingLogItem
import app.list.MultiTypeAdapter
import app.list.ViewHolderBase

class CharmingLogItemHolder : ViewHolderBase() {

    lateinit var dateView: TextView

    lateinit var recyclerView: RecyclerView

    val listAdapter = MultiTypeAdapter<CharmingLogEntry>()

    public override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.charming_log_item, parent, false)
        dateView = view.findViewById(R.id.date)
        recyclerView = view.findViewById(R.id.recyclerview)

        // 为 view type 0 注册子条目的 holder
        listAdapter.register(0, null, CharmingLogSubItemHolder::class.java, 9)
        recyclerView.adapter = listAdapter

        return view
    }

    public override fun showData(position: Int, itemData: Any) {
        val item = itemData as CharmingLogItem

        dateView.text = item.date
        // The whole sublist is replaced and fully redrawn on every bind, because a recycled holder
        // may still be showing another day's entries.
        listAdapter.setData(item.subList)
        listAdapter.notifyDataSetChanged()
    }

}

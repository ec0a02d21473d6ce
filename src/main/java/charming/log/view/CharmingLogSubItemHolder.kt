/*
 * Shows one CharmingLogEntry row. createView looks up the four text views once, and showData
 * copies the entry's precomputed time, memo, change and total text into them.
 */
package charming.log.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import charming.log.model.CharmingLogEntry
import com.weldeto.haitangjiaoyou.R
import app.list.ViewHolderBase

class CharmingLogSubItemHolder : ViewHolderBase() {

    lateinit var timeDescView: TextView

    lateinit var memoView: TextView

    lateinit var changeDescView: TextView

    lateinit var totalDescView: TextView


    public override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.charming_log_sub_item, parent, false)
        timeDescView = view.findViewById(R.id.time_desc)
        memoView = view.findViewById(R.id.memo)
        changeDescView = view.findViewById(R.id.change_desc)
        totalDescView = view.findViewById(R.id.total_desc)
        return view
    }

    public override fun showData(position: Int, itemData: Any) {
        val entry = itemData as CharmingLogEntry

        timeDescView.text = entry.createTimeDesc
        memoView.text = entry.memo
        // The color comes from the entry, so positive and negative changes look different without
        // any logic here. Both color and text are set on every bind because the view is recycled.
        changeDescView.setTextColor(entry.changeColor)
        changeDescView.text = entry.changeDesc
        totalDescView.text = entry.totalDesc
    }

}

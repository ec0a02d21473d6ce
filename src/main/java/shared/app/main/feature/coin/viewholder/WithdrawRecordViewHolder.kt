/*
 * Binds a RechargeRecord to a row. Whether the detail text is open is kept in the record's own
 * expanded flag, not in the view, so a reused row shows the state of whichever record it is bound
 * to. createView must run before showData, because both use root.
 */
package shared.app.main.feature.coin.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.coin.charge.model.RechargeRecord
import app.list.DataRowHolder
import com.weldeto.haitangjiaoyou.R

/**
 * One withdraw record: product, amount, time and status. A tap shows or hides its detail text.
 */
class WithdrawRecordViewHolder : DataRowHolder<RechargeRecord>() {
    private lateinit var root: View
    /**
     * Null until the first showData. A tap before then is ignored.
     */
    private var record: RechargeRecord? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        root = inflater.inflate(R.layout.item_withdraw_record, parent, false)
        root.setOnClickListener {
            val item = record ?: return@setOnClickListener
            // The flag is flipped on the record, not the holder, so binding the same record object
            // again restores its open or closed state.
            item.expanded = !item.expanded
            showDetail(item)
        }
        return root
    }

    override fun showData(position: Int, data: RechargeRecord) {
        record = data
        root.findViewById<TextView>(R.id.record_product_name).text = data.productName
        root.findViewById<TextView>(R.id.record_money).text = data.money
        root.findViewById<TextView>(R.id.record_time).text = data.updateTime
        root.findViewById<TextView>(R.id.record_status).text = data.status
        showDetail(data)
    }

    private fun showDetail(data: RechargeRecord) {
        val detail = root.findViewById<TextView>(R.id.record_detail)
        detail.text = data.detailText
        // GONE rather than INVISIBLE, so a collapsed row takes no height for the detail.
        detail.visibility = if (data.expanded) View.VISIBLE else View.GONE
    }
}

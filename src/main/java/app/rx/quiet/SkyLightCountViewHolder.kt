/*
 * Shows one recharge option as a selectable row with a title and price text. Every row shares a
 * single click listener held in the companion. showData stores the bound SkyLightCount in the
 * view's tag, and on a tap the listener reads it back and posts a SkyLightCountItemClickEvent with
 * it. A row that has not been bound therefore posts nothing.
 */
package app.rx.quiet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.family.belvovex.SkyLightCountItemClickEvent
import com.obvovik.lanling.feature.family.belvovex.fragment.BelvoVexRechargeDialog.SkyLightCount
import com.bytedance.applog.tracker.Tracker
import app.list.ViewHolderBase

class SkyLightCountViewHolder : ViewHolderBase() {

    private var itemView: View? = null
    private var titleView: TextView? = null
    private var priceView: TextView? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View? {
        itemView = inflater.inflate(R.layout.item_family_luck_you_recharge, parent, false)
        titleView = itemView?.findViewById(R.id.count_desc)
        priceView = itemView?.findViewById(R.id.price_desc)
        // One static listener is attached rather than a lambda capturing the item, because the
        // item is recovered from the tag at click time.
        itemView?.setOnClickListener(clickListener)
        return itemView
    }

    override fun showData(position: Int, data: Any?) {
        // Null data returns early, which leaves the previous texts and selection on a reused row.
        val countData = data as SkyLightCount? ?: return
        titleView?.text = countData.title
        priceView?.text = countData.desc
        // The row's selected state mirrors isChecked, so the layout can style the chosen option.
        itemView?.isSelected = countData.isChecked
        // Storing the item here is what the shared listener depends on, since without the tag a
        // tap posts no event.
        CommonUtils.setViewTagSimple(itemView, countData)
    }

    companion object {
        /**
         * The click is reported to Tracker first. If the tag holds no SkyLightCount, the listener
         * stops without posting.
         */
        private val clickListener = View.OnClickListener {
            Tracker.onClick(it)
            val skyLightCount = CommonUtils.getTagOfType(it, SkyLightCount::class.java) ?: return@OnClickListener
            SkyLightCountItemClickEvent(skyLightCount).post()
        }
    }
}

/*
 * Shows one gift-quantity option as a row and turns taps on it into a GiftNumSelectEvent.
 * createView inflates the row and attaches one click listener to its root. showData then stores
 * the bound item as that root's tag, so the listener reads back whichever item the row last
 * showed. createView must run before showData, since the view fields stay null until then.
 */
package com.obvovik.lanling.feature.gift.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.gift.GiftNumSelectEvent
import com.obvovik.lanling.feature.gift.model.GiftNumItem
import app.list.DataRowHolder

class GiftNumViewHolder : DataRowHolder<GiftNumItem>() {
    private var rootView: View? = null
    private var numsView: TextView? = null
    private var descView: TextView? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?): View? {
        rootView = inflater.inflate(R.layout.item_choice_gift_num, parent, false)
        numsView = rootView?.findViewById(R.id.nums)
        descView = rootView?.findViewById(R.id.desc)
        rootView?.let {
            CommonUtils.setOnClickListener(it) { clickedView ->
                val giftNumItem = CommonUtils.getTagOfType(clickedView, GiftNumItem::class.java) ?: return@setOnClickListener
                GiftNumSelectEvent(giftNumItem).post()
            }
        }
        return rootView
    }

    override fun showData(position: Int, itemData: GiftNumItem) {
        CommonUtils.setViewTagSimple(rootView, itemData)
        // Manually added entries show a fixed label instead of their number.
        if (itemData.manuallyAdd) {
            numsView?.text = "清空"
        } else {
            numsView?.text = itemData.num.toString()
        }
        descView?.text = itemData.decs
    }
}

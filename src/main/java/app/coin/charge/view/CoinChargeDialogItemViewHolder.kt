/*
 * Binds one coin package row in the charge dialog list. createView inflates the row and caches its
 * child views. showData copies a CoinChargeDialogItem's prebuilt texts, tag image and selected
 * flag into those views. A click on the row posts a CoinChargeDialogItemClickEvent, which
 * CoinChargeEventHandler passes on to the dialog.
 */
package app.coin.charge.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.CommonUtils
import app.coin.charge.model.CoinChargeDialogItem
import app.image.AvatarBinder
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.coin.CoinChargeDialogItemClickEvent
import com.bytedance.applog.tracker.Tracker
import app.list.ViewHolderBase

class CoinChargeDialogItemViewHolder : ViewHolderBase() {

    private lateinit var titleView: TextView
    private lateinit var tagView: SimpleDraweeView
    private lateinit var descView: TextView
    private lateinit var priceView: TextView
    /**
     * Created per holder, but it only forwards to the companion function, which keeps no holder
     * state.
     */
    private val clickListener = View.OnClickListener { onItemClick(it) }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.coin_charge_dialog_item, container, false).apply {
            titleView = findViewById(com.obvovik.lanling.R.id.title)
            tagView = findViewById(com.obvovik.lanling.R.id.tag_view)
            descView = findViewById(com.obvovik.lanling.R.id.desc)
            priceView = findViewById(com.obvovik.lanling.R.id.price)

            CommonUtils.setOnClickListener(this, clickListener)
        }
    }

    override fun showData(position: Int, itemData: Any?) {
        val chargeItem = itemData as CoinChargeDialogItem
        titleView.text = chargeItem.titleText
        tagView.apply {
            AvatarBinder.instance.bind(this, chargeItem.tagImage)
        }
        descView.text = chargeItem.additionalCoinDesc
        priceView.text = chargeItem.priceText
        mCurrentView.isSelected = chargeItem.selected
        // Stores the item on the root view so the click handler can read it back without holding a
        // reference to this holder.
        CommonUtils.setViewTagSimple(mCurrentView, chargeItem)
    }

    companion object {
        private fun onItemClick(view: View) {
            Tracker.onClick(view)
            // A row without a cached item is ignored and posts nothing.
            val item: CoinChargeDialogItem = CommonUtils.getTagCached(view)
                    ?: return
            CoinChargeDialogItemClickEvent(item).post()
        }
    }
}

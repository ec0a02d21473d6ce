/*
 * Renders one charge price choice row and turns taps on it into a posted click event. createView
 * inflates the row, keeps its three child views and attaches one shared listener. showData fills
 * those views and stores the item as the row's tag. The click handler reads that tag back before
 * posting.
 */
package app.charge.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.track.ClickTracker
import app.util.CommonUtils
import app.list.ViewHolderBase as BaseViewHolder
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.charge.ChargePriceChoiceItemClickEvent
import com.obvovik.lanling.feature.charge.model.ChargePriceChoiceItem

class ChargePriceChoiceViewHolder : BaseViewHolder() {
  private lateinit var priceDescView: TextView
  private lateinit var charmingLevelDescView: TextView
  private lateinit var checkView: ImageView

  /**
   * Created once per holder and reused. It captures no item, so the item has to come from the
   * view's tag.
   */
  private val clickListener = View.OnClickListener { onItemClick(it) }

  override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
    val view = inflater.inflate(R.layout.charge_price_choice_item, parent, false)
    priceDescView = view.findViewById(R.id.price_desc)
    charmingLevelDescView = view.findViewById(R.id.charming_level_desc)
    checkView = view.findViewById(R.id.check_view)
    CommonUtils.setOnClickListener(view, clickListener)
    return view
  }

  override fun showData(position: Int, data: Any?) {
    val item = data as ChargePriceChoiceItem
    // A positive coin value shows the paid coin icon, and zero or less shows the free icon. The
    // zeros clear the top, end and bottom drawables.
    priceDescView.setCompoundDrawablesRelativeWithIntrinsicBounds(if (item.coin > 0) R.drawable.icon_coin else R.drawable.icon_coin_free, 0, 0, 0)
    priceDescView.text = item.coinDesc
    charmingLevelDescView.text = item.charmingDesc
    // The check mark follows checkable, which the event handler rewrites for every item when a row
    // is clicked.
    checkView.isSelected = item.checkable
    // onItemClick depends on this tag. Without it, clicks are tracked but post nothing.
    CommonUtils.setViewTagSimple(mCurrentView, item)
  }

  companion object {
    private fun onItemClick(view: View) {
      ClickTracker.trackClick(view)

      // With no item tag on the view, the click has already been tracked but no event is posted.
      val item = CommonUtils.getTagCached<ChargePriceChoiceItem>(view) ?: return
      ChargePriceChoiceItemClickEvent(item).post()
    }
  }
}

/*
 * Binds one row of the coin exchange list. createView inflates the layout and keeps its views,
 * attaching a shared listener only to the button. showData loads the icon and tag images, the
 * title and a point cost text, then stores the item on the button view. A tap on the button reads
 * that item back and posts a CoinExchangeListItemButtonClickEvent.
 */
package app.coin.charge.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import app.util.CommonUtils
import app.image.AvatarBinder
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.coin.CoinExchangeListItemButtonClickEvent
import com.obvovik.lanling.feature.coin.model.CoinExchangeItem
import com.bytedance.applog.tracker.Tracker
import app.list.ViewHolderBase

internal class CoinExchangeViewHolder : ViewHolderBase() {

    /**
     * These views are nullable because findViewById may return null, and binding uses safe calls
     * on the text views.
     */
    var iconView: SimpleDraweeView? = null

    var tagView: SimpleDraweeView? = null

    var titleView: EmojiTextView? = null

    var descView: EmojiTextView? = null

    var buttonView: TextView? = null

    override fun createView(layoutInflater: LayoutInflater, viewGroup: ViewGroup): View {
        return layoutInflater.inflate(R.layout.item_coin_exchange, viewGroup, false).apply {
            iconView = findViewById(R.id.icon)
            tagView = findViewById(R.id.tag)
            titleView = findViewById(R.id.title)
            descView = findViewById(R.id.desc)
            buttonView = findViewById<TextView?>(R.id.button)?.apply {
                CommonUtils.setOnClickListener(this, CLICK_LISTENER)
            }
        }
    }

    override fun showData(position: Int, itemData: Any?) {
        val item = itemData as CoinExchangeItem
        item.apply {
            AvatarBinder.instance.bind(tagView, tagImageLoadParam)
            AvatarBinder.instance.bind(iconView, iconImageLoadParam)
            titleView?.text = title
            descView?.text = CommonUtils.getStringRes(R.string.coin_exchange_list_item_point_desc, costPoint)
        }

        // The tag is set on the button rather than the row, because the click listener is attached
        // to the button and reads the tag from the clicked view.
        CommonUtils.setViewTagSimple(buttonView, item)
    }

    companion object {
        private val CLICK_LISTENER = View.OnClickListener { onButtonClick(it) }

        private fun onButtonClick(clickView: View?) {
            Tracker.onClick(clickView)
            val item: CoinExchangeItem = CommonUtils.getTagCached(clickView)
                    ?: return
            CoinExchangeListItemButtonClickEvent(item).post()
        }
    }
}

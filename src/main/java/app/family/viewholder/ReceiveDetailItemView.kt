/*
 * Binds one row of a received-gift detail list from a GrabUserGiftInfo. createView inflates the
 * layout and caches its views. showData loads the person's icon and the gift icon through
 * AvatarBinder with separate size requests. It then writes the name, the formatted time and the
 * gift name, shows the lucky marker only when feelingLucky is set, and writes the coin total with
 * a suffix. No listener or tag is set on these rows.
 */
package app.family.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.family.model.GrabUserGiftInfo
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.moment.photo.CollectionUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import app.list.ViewHolderBase
import com.obvovik.lanling.R as LanlingR

/**
 * 收到的礼物详情 列表项
 */
internal class ReceiveDetailItemView : ViewHolderBase() {

    lateinit var ivReceiveIcon: SimpleDraweeView
    lateinit var ivReceiveGiftIcon: SimpleDraweeView
    lateinit var tvReceiveName: TextView
    lateinit var tvReceiveGiftTime: TextView
    lateinit var tvReceiveGiftName: TextView
    lateinit var tvFeelingLucky: TextView

    lateinit var tvTotalCoin: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val containView = layoutInflater.inflate(R.layout.item_receive_detail, parent, false)
        ivReceiveIcon = containView.findViewById(LanlingR.id.ivReceiveIcon)
        tvReceiveName = containView.findViewById(LanlingR.id.tvReceiveName)
        tvReceiveGiftTime = containView.findViewById(LanlingR.id.tvReceiveGiftTime)
        ivReceiveGiftIcon = containView.findViewById(LanlingR.id.ivReceiveGiftIcon)
        tvReceiveGiftName = containView.findViewById(LanlingR.id.tvReceiveGiftName)
        tvFeelingLucky = containView.findViewById(LanlingR.id.tvFeelingLucky)
        tvTotalCoin = containView.findViewById(LanlingR.id.tvTotalCoin)

        return containView
    }

    override fun showData(position: Int, itemData: Any?) {
        val item = itemData as GrabUserGiftInfo

        // Each icon gets its own config built from its URL and two size values: 56 for both values
        // on the person's icon here, and 30 for both on the gift icon below.
        AvatarBinder.bind(ivReceiveIcon, ImageRequestConfig.Builder().buildImageConfig(
            item.iconUrl,
            56,
            56
        ))

        AvatarBinder.bind(ivReceiveGiftIcon, ImageRequestConfig.Builder().buildImageConfig(
            item.giftIconUrl,
            30,
            30
        ))

        tvReceiveName.text = item.name
        // The raw time value is converted to display text by CollectionUtils.formatTime.
        tvReceiveGiftTime.text = CollectionUtils.formatTime(item.time)
        tvReceiveGiftName.text = item.giftName
        // Visibility is set in both branches, so a recycled row that showed the marker hides it
        // when the new item is not lucky.
        tvFeelingLucky.visibility = if (item.feelingLucky) View.VISIBLE else View.GONE
        // The coin amount is followed directly by the 金币 suffix with no space; a coin value of
        // 120, for example, shows as 120金币.
        tvTotalCoin.text = "${item.coin}金币"
    }
}

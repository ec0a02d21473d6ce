/*
 * Binds one lucky-chest gift row per LuckyGiftItem, filling in the drop rate, icon, name and coin
 * price, with Glide loading the icon asynchronously from iconUrl into imgGift.
 */
package app.family.airdrop.luckchest

import gift.json.model.LuckyGiftItem
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weldeto.haitangjiaoyou.R
import kotlinx.android.synthetic.main.item_luck_chest_gift_list.view.*

class LuckChestGiftAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_luck_chest_gift_list) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Every item must be a LuckyGiftItem, or this cast throws ClassCastException.
        val entity = item as LuckyGiftItem

        holder.itemView.run {
            tvBurstRate.text = entity.explodeRate//爆率
            Glide.with(context)//图片
                .load(entity.iconUrl)
                .into(imgGift)
            tvGiftName.text = entity.itemName //礼物名字
            tvGiftCoinNum.text = entity.coin //礼物价格
        }
    }
}

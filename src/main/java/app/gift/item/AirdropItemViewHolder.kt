/*
 * Binds one airdrop gift package row in a list. createView inflates the row layout and caches its
 * twelve child views in lateinit fields, so it must run before showData. showData then fills them
 * from an AirdropGiftInfo: name, price and total count, then four associated gift slots through
 * bindSlot, which either loads an icon and count via bindAssociateGift or blanks the slot. Last,
 * the highlighted flag picks the title alpha and the root background.
 */
package app.gift.item

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import app.request.EventRequestFactory
import gift.json.model.AirdropGiftInfo
import gift.json.model.AssociateGift
import app.list.DataRowHolder

class AirdropItemViewHolder : ViewHolderBase() {
    lateinit var tvProductName: TextView
    lateinit var tvGiftNum: TextView
    lateinit var tvCoinNum: TextView
    lateinit var oneGiftIcon: SimpleDraweeView
    lateinit var tvOneNum: TextView
    lateinit var twoGiftIcon: SimpleDraweeView
    lateinit var tvTwoNum: TextView
    lateinit var threeGiftIcon: SimpleDraweeView
    lateinit var tvThreeNum: TextView
    lateinit var fourGiftIcon: SimpleDraweeView
    lateinit var tvFourNum: TextView
    lateinit var clRoot: ConstraintLayout

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.item_gift_airdrop, container, false)
        tvProductName = view.findViewById(com.obvovik.lanling.R.id.tvProductName)
        oneGiftIcon = view.findViewById(com.obvovik.lanling.R.id.oneGiftIcon)
        tvOneNum = view.findViewById(com.obvovik.lanling.R.id.tvOneNum)
        twoGiftIcon = view.findViewById(com.obvovik.lanling.R.id.twoGiftIcon)
        tvTwoNum = view.findViewById(com.obvovik.lanling.R.id.tvTwoNum)
        threeGiftIcon = view.findViewById(com.obvovik.lanling.R.id.threeGiftIcon)
        tvThreeNum = view.findViewById(com.obvovik.lanling.R.id.tvThreeNum)
        // The fourth slot's ids are forGiftIcon and tvForNum; the field names say four but the
        // layout ids do not.
        fourGiftIcon = view.findViewById(com.obvovik.lanling.R.id.forGiftIcon)
        tvFourNum = view.findViewById(com.obvovik.lanling.R.id.tvForNum)
        tvCoinNum = view.findViewById(com.obvovik.lanling.R.id.tvCoinNum)
        tvGiftNum = view.findViewById(com.obvovik.lanling.R.id.tvGiftNum)
        clRoot = view.findViewById(com.obvovik.lanling.R.id.clRoot)
        return view
    }

    override fun showData(position: Int, data: Any?) {
        // The cast throws if the row is given anything other than an AirdropGiftInfo, including
        // null.
        val gift = data as AirdropGiftInfo
        tvProductName.text = gift.airdropProductName
        tvCoinNum.text = gift.airdropProductPrice
        // The count string gets a fixed suffix, so a giftTotalNum of "12" shows as "12" followed
        // by that suffix.
        tvGiftNum.text = gift.giftTotalNum + "个礼物"
        // The layout has exactly four associated gift slots; any other count leaves them all empty.
        val slots = if (gift.associateGifts.size == 4) gift.associateGifts else emptyList<AssociateGift>()
        // All four slots are bound on every call, so a recycled row never keeps icons from the
        // gift it showed before.
        bindSlot(oneGiftIcon, tvOneNum, slots.getOrNull(0))
        bindSlot(twoGiftIcon, tvTwoNum, slots.getOrNull(1))
        bindSlot(threeGiftIcon, tvThreeNum, slots.getOrNull(2))
        bindSlot(fourGiftIcon, tvFourNum, slots.getOrNull(3))
        // Highlighted rows get full title opacity and the frame drawable; all others are shown at
        // half opacity with the select background.
        if (gift.highlighted) {
            tvProductName.alpha = 1.0f
            clRoot.setBackgroundResource(R.drawable.ic_gift_airdrop_frame)
        } else {
            tvProductName.alpha = 0.5f
            clRoot.setBackgroundResource(R.drawable.shape_airdrop_item_select_bg)
        }
    }

    /**
     * Loads the icon as a 30 by 30 image request and writes the count with an "x" prefix, so a
     * giftNum of "3" shows as "x3".
     */
    fun bindAssociateGift(giftIcon: SimpleDraweeView, giftNum: TextView, associateGift: AssociateGift) {
        val giftIconBuilder = ImageRequestConfig.Builder()
        AvatarBinder.bind(giftIcon, EventRequestFactory.buildImageRequest(giftIconBuilder, associateGift.giftIcon, 30, 30))
        giftNum.text = "x" + associateGift.giftNum
    }

    private fun bindSlot(giftIcon: SimpleDraweeView, giftNum: TextView, associateGift: AssociateGift?) {
        if (associateGift != null) {
            bindAssociateGift(giftIcon, giftNum, associateGift)
        } else {
            // The cast to String? picks the String overload of setImageURI, which clears the
            // image.
            giftIcon.setImageURI(null as String?)
            giftNum.text = ""
        }
    }
}

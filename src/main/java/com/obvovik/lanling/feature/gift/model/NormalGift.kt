/*
 * A standard gift model that adds to Gift the billing, sender and receiver ids, an optional
 * chained next gift, an SVGA URL, and helpers for animation lookup and selection-dependent
 * colours. It reports the normal type and view type 102, and BackpackGift extends it and overrides
 * giftKey and id.
 */
package com.obvovik.lanling.feature.gift.model

import com.weldeto.haitangjiaoyou.R

import app.init2.GiftAnimManager
import app.util.CommonUtils

import `in`.srain.cube.request.JsonData

open class NormalGift(position: Int, val jsonData: JsonData) : Gift(position, jsonData) {

    open val giftKey = jsonData.optString("giftKey")
    /**
     * Falls back to the "id" field when "billId" is missing.
     */
    val billId = jsonData.optString("billId", jsonData.optString("id"))
    val toUid = jsonData.optString("toUid")
    val fromUid = jsonData.optString("fromUid")

    /**
     * The property fromUid already yields a JVM getter named getFromUid, so this function is
     * renamed fromUidOf to avoid a signature clash.
     */
    @JvmName("fromUidOf")
    fun getFromUid(): String = fromUid
    var giftNewType = jsonData.optString("giftType")

    var drawCoin = jsonData.optString("drawCoin")

    /**
     * Parsed recursively at position 0 only when the "nextModel" value is non-empty, so a nested
     * nextModel chain builds the whole chain.
     */
    val nextModel: NormalGift? = if (jsonData.optString("nextModel").isNotEmpty()) {
        NormalGift(0, jsonData.optJson("nextModel"))
    } else {
        null
    }
    val heart = jsonData.optString("heart")

    /** URL of the gift's own SVGA effect, played directly (see AnimationWrapper.playGift). */
    val specEffectsSvga: String = jsonData.optString("specEffectsSvga")

    var isRequester: Boolean = false

    fun hasSvga(): Boolean {
        // Looks up by giftKey, so for a BackpackGift the lookup uses "bizId".
        return GiftAnimManager.instance.getAnimInfo(giftKey) != null
    }

    val isSupplicationGift: Boolean
        /**
         * The JvmName keeps this getter from clashing with the isSupplicationGift function below
         * on the JVM.
         */
        @JvmName("isSupplicationGiftValue") get() = isSupplicationGift()

    fun isSupplicationGift(): Boolean {
        return giftNewType == "supplication"
    }

    override val giftType: String
        get() = Gift.TYPE_NORMAL

    public fun getGiftTitleColor(): Int{
        // Returns the secondary colour while selected and the surface colour otherwise.
        return CommonUtils.getColorRes(if (isSelected) R.color.colorSecondary else R.color.colorOnSurface)
    }

    public fun getPriceDesColor(): Int{
        return CommonUtils.getColorRes(if (isSelected) R.color.colorSecondary else R.color.colorSecondaryText)
    }

    override fun getViewType(): Int {
        return 102
    }
}

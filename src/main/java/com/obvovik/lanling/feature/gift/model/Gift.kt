/*
 * A base model for a gift in a positioned list, filled from one JSON object: display fields, flags
 * and value counters are read at construction, and the nested Banners and Payload types parse
 * their own sub-objects. Subclasses supply giftType and the view type. Empty and the shared EMPTY
 * instance stand for a placeholder gift with type "empty" and view type -2.
 */
package com.obvovik.lanling.feature.gift.model

import app.util.CommonUtils

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

import java.io.Serializable

@Suppress("unused")
abstract class Gift(position: Int, jsonData: JsonData) : ListPositionedItemBase(position), Serializable {

    open val id = jsonData.optString("id")
    val icon = jsonData.optString("icon")
    val name = jsonData.optString("name")
    /**
     * A Banners object is always built, even when "giftProductBanner" is absent; check hasBanners
     * before showing one.
     */
    val banners = Banners(jsonData.optJson("giftProductBanner"))
    val coin: Int = jsonData.optInt("coin")
    val topLeftBadgeIcon = jsonData.optString("topLeftIcon")

    abstract val giftType: String

    val giftWallMark = jsonData.optString("giftWallMark")

    // 是否可赠送
    val canGive: Boolean = jsonData.optBoolean("canGive")

    // 是否存在1个以上的同时赠送
    val canSendMore: Boolean = jsonData.optBoolean("canSendMore")

    val curValue = jsonData.optInt("curValue")
    val maxValue = jsonData.optInt("maxValue")

    /**
     * Mutable selection state, not read from JSON; NormalGift's colour getters switch on it.
     */
    var isSelected: Boolean = false

    /**
     * Builds one Payload for each element of the "payload" JSON.
     */
    val payloads: List<Payload> = CommonUtils.mapList(jsonData.optJson("payload")) {
        Payload(it)
    }

    class Payload(jsonData: JsonData) : Serializable {
        val type = jsonData.optString("type")
        val value = jsonData.optString("value")
        val key = jsonData.optString("key")
        /**
         * When the entry has no textSize or textColor, these fall back to 14 and white.
         */
        val textSize = jsonData.optString("textSize", "14")
        val textColor = jsonData.optString("textColor", "#ffffff")
    }

    class Banners(jsonData: JsonData) : Serializable {
        val backgroundImg = jsonData.optString("backgroundImg")
        val backgroundUrl = jsonData.optString("backgroundUrl")
        /**
         * The elvis operator guarantees a non-null type for the string comparisons below.
         */
        val type: String = jsonData.optString("type") ?: ""
        val giftsBanners = CommonUtils.mapList(jsonData.optJson("gifts")) {
            Banner(it)
        }

        fun hasBanners(): Boolean {
            // Both a background image and at least one gift banner are required; either one alone
            // gives false.
            return backgroundImg.isNotEmpty() && giftsBanners.isNotEmpty()
        }

        fun isLuckOrSurprise(): Boolean {
            return type == "lucky" || type == "surprise"
        }

        fun isNewUserExclusiveLottery() : Boolean {
            return type == "ZQXY_XRZX_GIFT"
        }

        class Banner(jsonData: JsonData): Serializable {

            val giftIcon = jsonData.optString("giftIcon")
            val linkUrl = jsonData.optString("url")
        }
    }

    /**
     * Built from a JSON of an empty object, so every parsed field takes its opt default; position
     * -2 matches the view type.
     */
    class Empty : Gift(-2, JsonData.create(Any())) {
        override val giftType: String = TYPE_EMPTY
        override fun getViewType(): Int = -2
        override fun toString(): String {
            return "EmptyGift()"
        }
    }

    companion object {

        const val TYPE_NORMAL = "normal"
        const val TYPE_EMPTY = "empty"
        const val TYPE_PACKET = "packet"

        const val PAYLOAD_TYPE_IMAGE = "image"
        const val PAYLOAD_TYPE_TEXT = "text"
        const val PAYLOAD_TYPE_TIPS = "tips"

        /**
         * A single shared placeholder instance, exposed to Java as a static field.
         */
        @JvmField
        val EMPTY = Empty()
    }
}

/*
 * Handles a tap on the girl gift guide. For the direct way, it sends one gift to the helper's user
 * through a queued JSON request; otherwise it clicks the activity's gift button. In both cases it
 * then logs a click event.
 */
package com.obvovik.lanling.feature.chat.util

import android.view.View
import android.widget.ImageButton

import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.gift.GiveGiftAndSendMessageEvent
import com.obvovik.lanling.feature.chat.model.GirlGiftGuideEvent

import app.util.CommonUtils
import e.i0.app.config.ApiUrls
import chat.messages.GirlGiftGuideHelper

class ShowViewClickListener(private val event: GirlGiftGuideEvent,
                            private val helper: GirlGiftGuideHelper) : (View) -> Unit {

    override fun invoke(view: View) {
        // Any giveGiftWay other than directGiveGift, including null, takes the gift-button branch.
        if ("directGiveGift" == event.giveGiftWay) {
            val context = Any()
            val uid = helper.userId
            val productId = event.productId
            JsonEventRequest(context, GiveGiftAndSendMessageEvent::class.java).apply {
                requestData.apply {
                    requestUrl = ApiUrls.URL_GIVE_GIFT_AND_SEND_MESSAGE
                    setPostEventWhenFail(true)
                    // The request carries the recipient, a count of exactly one, the product and
                    // fixed from/giftWay markers.
                    addQueryData("toUid", uid)
                    addQueryData("productCount", 1)
                    addQueryData("productId", productId)
                    addQueryData("from", "guide")
                    addQueryData("giftWay", "normal")
                }
                enqueue()
            }
        } else {
            // Requires the helper's activity to contain an ImageButton with the id gift.
            helper.activity.findViewById<ImageButton>(R.id.gift).performClick()
        }
        // Logged on every tap, after either branch.
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("girl_gift_send_click"))
    }
}

/*
 * Handles a click on an airdrop animation by claiming that airdrop's gift from the server. It
 * reads the animation item stored as a tag on the clicked view. It then looks for the chat message
 * with the same airdrop id among the messages shown in the message list. Finally it enqueues the
 * claim request, whose finish handler gets both the id and that message, which may be null.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.gift.ReceiveAirdropGiftEvent
import app.util.CommonUtils
import app.input.state.ChatMessage
import app.core.main.feature.chat.adapter.ChatMessageAdapter as DiffCallbackFactory
import chat.message.item.ChatMessageAirdropItem
import app.chat.message.item2.AirdropMessageItem
import app.family.item.AnimationItem
import app.family.item.AirdropAnimation
import e.i0.app.config.ApiUrls
import app.family.airdrop.callback.ReceiveAirdropGiftCallback

internal class ClaimAirdropAnimationClick(private val controller: FamilyViewController) :
	Function1<View, Unit> {
	companion object {
		private const val ANIMATION_FROM = "Animation"
	}

	override fun invoke(it: View) {
		// A click on a view whose tag is missing, or is not an AirdropAnimation, does nothing.
		val animationItem = CommonUtils.getTagWithKeyAndIndex(it, controller.animationItemTagKey) as AnimationItem?
		if (animationItem !is AirdropAnimation) return

		val airdropSummonId = animationItem.airdrop.airdropSummonId
		var message: ChatMessage? = null

		val recyclerView = controller.activity.findViewById<RecyclerView>(R.id.message_recyclerview)
		val adapter = recyclerView.adapter
		// If the list has no adapter, or an adapter of another type, the search is skipped and
		// message stays null, but the claim is still sent.
		val dataAdapter = if (adapter is DiffCallbackFactory) adapter else null
		// 找到该空投对应的消息
		dataAdapter?.run {
			val currentItems = shownMessages ?: return@run
			// Either airdrop item type can match, and the first item with an equal id wins, so
			// later duplicates are ignored.
			for (item in currentItems) {
				if (item is ChatMessageAirdropItem) {
					if (airdropSummonId == item.airdropId) {
						message = item.message
						break
					}
				} else if (item is AirdropMessageItem) {
					if (airdropSummonId == item.airdropId) {
						message = item.message
						break
					}
				}
			}
		}
		JsonEventRequest<ReceiveAirdropGiftEvent>(Any(), ReceiveAirdropGiftEvent::class.java).run {
			requestData.requestUrl = ApiUrls.RECEIVE_AIRDROP_GIFT
			requestData.addQueryData("airdropSummonId", airdropSummonId)
			requestData.addQueryData("from", ANIMATION_FROM)
			setRequestFinishHandler(ReceiveAirdropGiftCallback(airdropSummonId, message))
			enqueue()
		}
	}
}

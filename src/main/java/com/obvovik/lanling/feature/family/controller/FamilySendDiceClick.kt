/*
 * Sends a dice message with a random face, then refreshes the airdrop state.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View
import app.chat.send.ImMessageBuilder
import kotlin.random.Random

internal class FamilySendDiceClick(val controller: FamilyViewController) :
	Function1<View, Unit> {
	override fun invoke(it: View) {
		val intentModel = controller.chatHolder.chatIntentModel
		if (intentModel != null) {
			val builder = ImMessageBuilder.create(intentModel.chatToken, intentModel.emptyText).apply {
				// 1 到 6 的随机点数
				val strokeImage = Random.nextInt(6) + 1
				setPlayed(strokeImage)
			}
			builder.sendLocalFiles()
		}
		// This runs even when there is no intent model and no dice was sent.
		FamilyViewController.refreshAirdrop(controller)
	}
}

/*
 * Opens the media selector from the family chat and picks its setup by the intimacy cached as a
 * tag on the camera button.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View
import android.widget.ImageButton
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chat.model.relationship.Intimacy
import com.obvovik.lanling.media.selector.MediaSelector
import app.util.CommonUtils

internal class FamilyAlbumClick(private val controller: FamilyViewController) :
	Function1<View, Unit> {
	override fun invoke(it: View) {
		val intimacy = CommonUtils.getTagCached<Intimacy>(controller.activity.findViewById<ImageButton>(R.id.camera))
		// A missing tag counts as 0.0 intimacy, so it takes the default branch unless
		// intimacyLimit is 0 or below.
		val currentIntimacy = intimacy?.totalNum ?: 0.0
		if (currentIntimacy >= controller.intimacyLimit) {
			MediaSelector.getInstance().apply {
				selectMode = 1
				maxVideoSize = 9
				scene = "tiny_video"
				incapableCauseMsg = CommonUtils.getStringRes(com.weldeto.haitangjiaoyou.R.string.camera_video_longer_than_15s)
			}.open()
		} else {
			// Below the limit the selector opens with defaults, without the tiny_video scene or
			// its error message.
			MediaSelector.getInstance().openWithDefaults(
				1,
				true,
				9)
		}
	}
}

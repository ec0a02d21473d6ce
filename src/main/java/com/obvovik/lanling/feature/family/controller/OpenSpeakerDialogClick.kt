/*
 * Shows the speaker dialog for the family id taken from the activity's intent, passed in its
 * arguments under the same family_id key.
 */
package com.obvovik.lanling.feature.family.controller

import android.os.Bundle
import android.view.View
import app.family.speaker.SpeakerDialogFragment

internal class OpenSpeakerDialogClick(private val controller: FamilyViewController) :
	Function1<View, Unit> {
	override fun invoke(it: View) {
		// Without a family_id extra no dialog is shown.
		val familyId = controller.activity.intent.getStringExtra("family_id") ?: return
		val fragmentManager = controller.activity.supportFragmentManager
		SpeakerDialogFragment().apply {
			arguments = Bundle().apply { putString("family_id", familyId) }
		}.show(fragmentManager, SpeakerDialogFragment.TAG)
	}
}

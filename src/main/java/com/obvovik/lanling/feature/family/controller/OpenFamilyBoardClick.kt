package com.obvovik.lanling.feature.family.controller

import android.os.Bundle
import android.view.View
import e.i0.app.init.ActivityHolder
import family.board.ui.FamilyBoardDialogFragment
import androidx.fragment.app.FragmentActivity

internal class OpenFamilyBoardClick(private val controller: FamilyViewController) :
	Function1<View, Unit> {
	override fun invoke(it: View) {
		// Nothing opens unless the activity has a "family_id" extra and the held activity is an
		// FragmentActivity. The id becomes the board's argument.
		val familyId = controller.activity.intent.getStringExtra("family_id") ?: return
		val baseActivity = ActivityHolder.getInstance().activity as? FragmentActivity ?: return
		FamilyBoardDialogFragment().apply {
			arguments = Bundle().apply { putString("family_id", familyId) }
		}.show(baseActivity.supportFragmentManager, "FamilyBoardBottomDialog")
	}
}

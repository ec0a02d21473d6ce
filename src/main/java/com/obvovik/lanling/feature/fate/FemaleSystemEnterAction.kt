/*
 * A click handler that logs an analytics event, then shows a Task2Dialog through the fragment
 * manager of the host fragment's activity.
 */
package com.obvovik.lanling.feature.fate

import android.view.View
import app.util.CommonUtils
import com.obvovik.lanling.feature.alvorix.task2.dialog.Task2Dialog

internal class FemaleSystemEnterAction(
	private val controller: MainFateWrapperController
) : (View) -> Unit {

	override fun invoke(v: View) {
		CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("Female_system_qualified_enter"))
		// When the fragment is detached, activity is null and no dialog is shown, though the event
		// is still logged.
		controller.fragment
			.activity
			?.supportFragmentManager
			?.let { manager ->
				Task2Dialog().show(manager, "Task2Dialog")
			}
	}
}

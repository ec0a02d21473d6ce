/*
 * Requests fine and coarse location permission through a permission Task and sends each outcome to
 * an action bound to the controller. A grant starts locating, while a denial or do-not-ask-again
 * only refreshes the nearby fragment.
 */
package com.obvovik.lanling.feature.fate

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task

internal class RequestLocationTask(
	private val activity: FragmentActivity,
	private val controller: MainFateWrapperController
) {

	fun execute() {
		Task(activity, Permission.defaultLocation).apply {
			addPermissions(
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION
			)
			onGranted(LocationPermissionGrantedAction(controller))
			onDenied(LocationPermissionDeniedAction(controller))
			onHoldDoNotAskAgain(LocationDoNotAskAgainAction(controller))
			// All three callbacks are registered before request(), so every outcome already has a
			// handler when one arrives.
			request()
		}
	}
}

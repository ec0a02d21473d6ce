/*
 * When location permission is granted, starts a location request that reports to an
 * AddressLocationListener bound to the controller, then refreshes the nearby fragment.
 */
package com.obvovik.lanling.feature.fate

import app.location.AmapLocator
import app.fate.main.AddressLocationListener

internal class LocationPermissionGrantedAction(
	private val controller: MainFateWrapperController
) : () -> Unit {

	override fun invoke() {
		AmapLocator().apply {
			callback = AddressLocationListener(controller)
			locating = true
			// Only starts when the underlying location client exists
			client?.startLocation()
		}
		controller.refreshNearbyFragment()
	}
}

/*
 * Handles a denied location permission by asking the controller to refresh its nearby fragment.
 */
package com.obvovik.lanling.feature.fate

internal class LocationPermissionDeniedAction(
	private val controller: MainFateWrapperController
) : () -> Unit {

	override fun invoke() = controller.refreshNearbyFragment()
}

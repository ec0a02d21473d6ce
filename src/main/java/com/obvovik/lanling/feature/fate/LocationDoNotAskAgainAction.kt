/*
 * Handles a location permission held as do-not-ask-again by refreshing the nearby fragment; the
 * String argument is ignored.
 */
package com.obvovik.lanling.feature.fate

internal class LocationDoNotAskAgainAction(
	private val controller: MainFateWrapperController
) : (String) -> Unit {

	override fun invoke(p1: String) = controller.refreshNearbyFragment()
}

/*
 * Click handler that forwards description taps to the controller's shared bound-view handling.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View

internal class FamilyRoomDescClick(
    private val controller: FamilyViewController
) : (View) -> Unit {
    override fun invoke(view: View) {
        controller.onBoundViewClick()
    }
}

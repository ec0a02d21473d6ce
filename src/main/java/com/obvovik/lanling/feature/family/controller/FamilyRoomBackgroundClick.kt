/*
 * Click handler that forwards background taps to the controller's shared bound-view click
 * handling.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View

internal class FamilyRoomBackgroundClick(
    private val controller: FamilyViewController
) : (View) -> Unit {
    override fun invoke(view: View) {
        controller.onBoundViewClick()
    }
}

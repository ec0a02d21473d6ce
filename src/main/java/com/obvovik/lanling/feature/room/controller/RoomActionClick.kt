/*
 * Click handler that only forwards the click to the controller's onActionClick.
 */
package com.obvovik.lanling.feature.room.controller

import android.view.View

internal class RoomActionClick(private val controller: RoomViewController) : (View) -> Unit {
    override fun invoke(view: View) {
        controller.onActionClick()
    }
}

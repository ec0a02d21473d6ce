/*
 * Calls swapVideoViews with the inverse of the controller's videoSwapped flag, so each tap
 * alternates the two video views.
 */
package com.obvovik.lanling.feature.rallalia.controller

import android.view.View
import app.media.focus.RallaLiaCallController

class RallaLiaCallSwapVideoClick(private val controller: RallaLiaCallController) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        controller.swapVideoViews(!controller.videoSwapped)
    }
}

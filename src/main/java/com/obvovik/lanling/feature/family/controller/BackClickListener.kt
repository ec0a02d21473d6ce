/*
 * A click handler that finishes the controller's activity, whichever view was clicked.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View

class BackClickListener(private val controller: FamilyViewController) : ((View) -> Unit) {
    override fun invoke(view: View) {
        controller.activity.finish()
    }

}

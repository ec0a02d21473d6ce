/*
 * Click handler that forwards the wedding announcement view unchanged to onViewClick.
 */
package com.obvovik.lanling.feature.room.controller

import android.view.View

internal class RoomWeddingAnnouncementClick(private val viewController: RoomViewController) : (View) -> Unit {

    override fun invoke(view: View) {
        viewController.onViewClick(view)
    }
}

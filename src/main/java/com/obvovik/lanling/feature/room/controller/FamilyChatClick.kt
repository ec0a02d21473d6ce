/*
 * Click handler that reads a Family from the clicked view's tag and opens its profile by chatId
 * with source lantaRen; a null tag does nothing.
 */
package com.obvovik.lanling.feature.room.controller

import android.view.View
import com.obvovik.lanling.feature.family.model.Family
import com.obvovik.lanling.router.Router
import app.util.CommonUtils

internal class FamilyChatClick(private val controller: RoomViewController) : (View) -> Unit {
    override fun invoke(view: View) {
        val family = CommonUtils.getTagCached(view) as Family? ?: return
        Router.getInstance().openFamilyProfile(
            controller.activity,
            family.chatId,
            "lantaRen"
        )
    }
}

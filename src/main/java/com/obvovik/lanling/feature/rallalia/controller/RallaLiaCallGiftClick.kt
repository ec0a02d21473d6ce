/*
 * Gift click handler: looks up the call partner by the controller's otherFuid and opens the gift
 * bottom sheet for that user, tagged "video_match".
 */
package com.obvovik.lanling.feature.rallalia.controller

import android.view.View
import app.user.UserManager
import app.media.focus.RallaLiaCallController
import com.obvovik.lanling.feature.gift.ChatGiftBottomSheetDialog

/**
 * 礼物条目
 */
class RallaLiaCallGiftClick(private val controller: RallaLiaCallController) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        val otherUser = UserManager.instance.getUser(controller.otherFuid)
        // No dialog is shown when the lookup yields a nobody user.
        if (otherUser.isNobody) {
            return
        }
        ChatGiftBottomSheetDialog.show(controller.mFragmentActivity.supportFragmentManager, otherUser, "video_match")
    }
}

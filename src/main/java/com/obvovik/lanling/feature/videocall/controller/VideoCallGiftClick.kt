/*
 * Opens the gift sheet for the call partner, looked up by the controller's remote uid, with
 * "video_call" as the source.
 */
package com.obvovik.lanling.feature.videocall.controller

import android.view.View
import com.obvovik.lanling.feature.gift.ChatGiftBottomSheetDialog
import app.user.UserManager

class VideoCallGiftClick(private val controller: VideoCallViewController) : Function1<View, Unit> {
    override fun invoke(it: View) {
        val user = UserManager.instance.getUser(controller.remoteUid)
        // If the lookup reports nobody for this uid, the tap does nothing.
        if (user.isNobody()) return
        ChatGiftBottomSheetDialog.show(controller.fragmentActivity.supportFragmentManager,user,"video_call")
    }
}

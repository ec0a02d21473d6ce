/*
 * Handles a tap on the camera button by opening the shared media selector, using one of two setups
 * chosen from the Intimacy value cached as the button's tag.
 */
package com.obvovik.lanling.feature.chat.controller

import android.view.View
import android.widget.ImageButton
import app.util.CommonUtils
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chat.model.relationship.Intimacy
import com.obvovik.lanling.media.selector.MediaSelector

internal fun ChatViewController.onCameraClick(it: View) {
    // The tag is read as a nullable Intimacy, and a missing tag counts as totalNum 0.0. For
    // example, with messageLimit 5, a null tag takes the plain select path, while a totalNum of
    // 5.0 opens the configured single-video selector.
    val relation = CommonUtils.getTagCached(activity.findViewById<ImageButton>(R.id.camera)) as Intimacy?
    if ((relation?.totalNum ?: 0.0) >= messageLimit) {
        val selector = MediaSelector.getInstance()
        val incapableCauseMsg = CommonUtils.getStringRes(com.weldeto.haitangjiaoyou.R.string.camera_video_longer_than_15s)
        selector.type = "tiny_video"
        selector.maxCount = 1
        selector.requestId = 3
        selector.incapableCauseMsg = incapableCauseMsg
        selector.open()
    } else {
        MediaSelector.getInstance().select(1, true, 3)
    }
}

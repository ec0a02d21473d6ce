/*
 * Submit button handler of the beauty appraisal dialog. It reads the chosen appraise type and the
 * typed comment text from the dialog, then sends one request carrying the session uid and the
 * dialog's comment value as the other uid.
 */
package com.obvovik.lanling.feature.videocall.dialog

import android.view.View

import androidx.emoji.widget.EmojiEditText

import app.user.UserSession
import e.i0.app.config.ApiUrls
import app.videocall.appraise.BeautyAppraiseDialog

import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.videocall.VideoCallBeautyAppraiseEvent

/**
 * Created in [BeautyAppraiseDialog.initBind].
 */
class BeautyAppraiseSubmitClick(private val dialog: BeautyAppraiseDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        // Types map to scores "1" to "4", so "so_so" sends "2". With no type chosen, or any other
        // value, the score goes out as an empty string.
        requestAppraiseSubmit(
            uid = UserSession.instance.uid,
            score = when (dialog.appraiseType) {
                "dissatisfied" -> "1"
                "so_so" -> "2"
                "not_bad" -> "3"
                "satisfied" -> "4"
                else -> ""
            },
            commentContent = (dialog.view?.findViewById<View>(R.id.etBeautyAppraise) as EmojiEditText)
                .text
                .toString(),
            requestTag = dialog.lock,
            otherUid = dialog.comment
        )
    }

    private fun requestAppraiseSubmit(
        uid: String,
        score: String,
        commentContent: String,
        otherUid: String,
        requestTag: Any
    ) {
        // The dialog's lock is the request tag for the VideoCallBeautyAppraiseEvent reply, and all
        // four values go as query data.
        JsonEventRequest(requestTag, VideoCallBeautyAppraiseEvent::class.java)
            .apply {
                requestData.apply {
                    requestUrl = ApiUrls.videoCallBeautyAppraise
                    addQueryData("uid", uid)
                    addQueryData("otherUid", otherUid)
                    addQueryData("score", score)
                    addQueryData("commentContent", commentContent)
                }
            }.enqueue()
    }
}

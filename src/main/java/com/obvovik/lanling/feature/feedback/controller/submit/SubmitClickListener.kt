/*
 * Handles a view click by reading the feedback field's text and, unless a submission is already
 * loading or the text is blank, marking the controller as loading and showing its progress dialog.
 * It then sends the text through the controller's submitController, either directly or after the
 * selected images are uploaded.
 */
package com.obvovik.lanling.feature.feedback.controller.submit

import android.view.View

import androidx.emoji.widget.EmojiEditText

import app.upload.UploadParam
import feedback.submit.FeedbackSubmitController
import app.core.main.feature.feedback.data.submit.FeedbackUploadCallback
import com.obvovik.lanling.R
import com.obvovik.lanling.util.upload.UploadCategory

import java.io.File
import java.util.ArrayList
import java.util.LinkedList

class SubmitClickListener(private val controller: FeedbackSubmitController) : Function1<View, Unit> {
    /**
     * Submits the entered feedback text, uploading the selected images first if there are any.
     */
    override fun invoke(it: View) {
        val requestContent = controller.activity.findViewById<EmojiEditText>(R.id.feedbackEdit).text.toString()
        // The loading flag is only set, never cleared, in this class, so further clicks do nothing
        // until something else resets it.
        if (!controller.loading) {
            // Whitespace-only input such as "   " trims to empty and is silently ignored, with no
            // dialog shown.
            if (requestContent.trim().isNotEmpty()) {
                controller.loading = true
                controller.progressDialog?.show()
                controller.submitController?.apply {
                    // Without images, the text is submitted at once with an empty path list.
                    if (images.isEmpty()) {
                        upload(requestContent, ArrayList<String>())
                    } else {
                        // Each image path is turned into an absolute file path before upload.
                        val realPaths = LinkedList<String>()
                        for (image in images) {
                            realPaths.add(File(image.path).getAbsolutePath())
                        }
                        // Images go up first, and FeedbackUploadCallback is handed this
                        // submitController and the text.
                        UploadParam.upload(realPaths, UploadCategory.FEEDBACK,
                                "IMAGE", "", 1,
                                FeedbackUploadCallback(this@apply, requestContent))
                    }
                }
            }
        }
    }
}

/*
 * A click handler that checks a report before it is uploaded. It trims the description and
 * collects file paths from the draft's pictures. If the text or the images are missing, it shows a
 * toast suited to a chat room or to another target. If both are present, it uploads the images and
 * hands the report details to an upload callback. A shared listener shows or hides the
 * controller's progress dialog and reopens the picture preview on result code 2.
 */
package com.obvovik.lanling.feature.report

import android.text.TextUtils
import android.view.View
import androidx.emoji.widget.EmojiEditText
import app.report.ui.ReportController
import app.upload.UploadParam
import app.util.CommonUtils
import com.obvovik.lanling.R
import com.obvovik.lanling.util.upload.UploadCategory
import lib.base.core.function.callback.ResultCodeCallback
import app.report.data.ReportUploadCallback
import e.i0.app.init.ToastHelper
import java.io.File
import java.util.LinkedList

class ReportSubmitClick(private val controller: ReportController) : (View) -> Unit {

    override fun invoke(it: View) {
        val reportEdit = controller.activity.findViewById<EmojiEditText>(R.id.reportEdit).text
        // Trimming means text made only of spaces, for example "   ", counts as empty and is
        // stopped below.
        val descriptionContent = reportEdit.trim().toString()

        // Blocks a second submit while the dialog shows.
        if (controller.progressDialog?.isShowing == true) {
            return
        }
        // Missing extras become empty strings, so the upload callback never gets null for the
        // source or the id.
        val from = controller.activity.intent.getStringExtra("from") ?: ""
        val reportId = controller.activity.intent.getStringExtra("id") ?: ""
        // When there is no draft, the click does nothing.
        controller.draft?.let {
            // A true result shows the progress dialog. A false result hides it, and code 2, the
            // missing-image case, also reopens the picture preview.
            val listener = ResultCodeCallback<Boolean, Int> { result: Boolean?, resultCode: Int? ->
                if (result == true) {
                    controller.progressDialog?.show()
                } else {
                    controller.progressDialog?.hide()
                    when (resultCode) {
                        2 -> {
                            controller.draft?.publishPreview()
                        }
                        else -> {
                        }
                    }
                }
            }
            // Each picture URI is turned into an absolute file path, which is the form the
            // uploader receives.
            val images = LinkedList<String>()
            it.pictureUris.forEach { image ->
                images.add(File(image.path).absolutePath)
            }
            if (TextUtils.isEmpty(descriptionContent)) {
                ToastHelper.getInstance().showToast(
                    CommonUtils.getStringRes(
                        if (it.isChatRoom) {
                            com.weldeto.haitangjiaoyou.R.string.report_mute_text_empty_toast
                        } else {
                            com.weldeto.haitangjiaoyou.R.string.report_text_empty_toast
                        }
                    ),
                    true
                )
                // Code 1 only hides the dialog, because the empty-text case has no branch in the
                // listener.
                listener.onResult(false, 1)
            } else if (CommonUtils.isEmpty(images)) {
                ToastHelper.getInstance().showToast(
                    CommonUtils.getStringRes(
                        if (it.isChatRoom) {
                            com.weldeto.haitangjiaoyou.R.string.report_mute_image_empty_toast
                        } else {
                            com.weldeto.haitangjiaoyou.R.string.report_image_empty_toast
                        }
                    ),
                    true
                )
                listener.onResult(false, 2)
            } else {
                // The callback gets the same path list and listener, so it can report the upload's
                // outcome through the same dialog handling.
                UploadParam.instance.upload(
                    images,
                    UploadCategory.REPORT,
                    "IMAGE",
                    "",
                    1,
                    ReportUploadCallback(
                        images,
                        listener,
                        reportId,
                        it,
                        descriptionContent,
                        from
                    )
                )
            }
        }
    }

}

/*
 * Builds and sends a report from the dialog. It gathers the selected reason and the typed
 * description, stops the call recording, and uploads the audio file with a callback that carries
 * the report details.
 */
package com.obvovik.lanling.feature.voicematch

import android.view.View
import androidx.emoji.widget.EmojiEditText
import com.obvovik.lanling.R
import com.obvovik.lanling.util.upload.UploadCategory
import app.upload.UploadParam as FileUploader
import app.av.agora.CallManager
import app.report.data.ReportUploadCallback
import ext.app.ui.feature.voicematch.VoiceMatchReportCallback
import app.feature.lorsafen.LorsaFenReportDialogFragment

class ReportSubmitClick(private val fragment: LorsaFenReportDialogFragment) : (View) -> Unit {
  override fun invoke(view: View) {
    // first throws if no list item is selected, so a selection must exist before submit.
    val selectedItem = fragment.adapter.list.first { it.selected }
    val reasonId = selectedItem.reasonId
    // Typed text is trimmed, and blank input falls back to the selected reason's own text.
    val reason = fragment
      .view!!
      .findViewById<EmojiEditText>(R.id.report_content)
      .text
      .toString()
      .trim()
      .ifEmpty { selectedItem.reason }
    val otherUid = fragment.arguments?.getString("uid") ?: return
    val callback = VoiceMatchReportCallback(fragment)
    CallManager.instance.mProxy.stopRecording()
    // The recording is stopped before its path is read. A missing uid or path ends the click
    // silently.
    val audioPath = CallManager.instance.mProxy.getRecordFilePath() ?: return
    FileUploader(audioPath, UploadCategory.REPORT, "AUDIO", "")
      .upload(ReportUploadCallback(fragment.lock, otherUid, reason, reasonId, callback))
  }
}

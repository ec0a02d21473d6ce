/*
 * Opens the report dialog for the other party, tagged with the source "voice_match".
 */
package com.obvovik.lanling.feature.lorsafen.controller

import android.view.View
import app.feature.lorsafen.LorsaFenReportDialogFragment
import app.audio.focus2.LorsaFenCallViewController

internal class ReportClickListener(private val controller: LorsaFenCallViewController) : (View) -> Unit{
    override fun invoke(v: View) {
        // Without a peer uid, the tap does nothing.
        val otherUid = controller.otherUid ?: return
        LorsaFenReportDialogFragment.show(controller.activity.supportFragmentManager, otherUid, "voice_match")
    }
}

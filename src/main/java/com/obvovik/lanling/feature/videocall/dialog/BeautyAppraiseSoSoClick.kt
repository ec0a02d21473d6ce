/*
 * So-so option handler: it stores "so_so" as the dialog's appraise type, which the submit handler
 * turns into score "2".
 */
package com.obvovik.lanling.feature.videocall.dialog

import android.view.View

import app.videocall.appraise.BeautyAppraiseDialog

/**
 * Created in [BeautyAppraiseDialog.initBind].
 */
class BeautyAppraiseSoSoClick(private val dialog: BeautyAppraiseDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        BeautyAppraiseDialog.updateAppraiseType(dialog, "so_so")
    }
}

/*
 * A click handler that only dismisses the beauty appraise success dialog it was built with,
 * whatever view was tapped.
 */
package com.obvovik.lanling.feature.videocall.dialog

import android.view.View

import app.videocall.appraise.BeautyAppraiseSuccessDialog

/**
 * Created in [BeautyAppraiseSuccessDialog.initBind].
 */
class BeautyAppraiseSuccessCloseClick(private val dialog: BeautyAppraiseSuccessDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        dialog.dismiss()
    }
}

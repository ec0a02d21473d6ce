/*
 * Not-bad option handler: it stores "not_bad" as the dialog's appraise type, which the submit
 * handler turns into score "3".
 */
package com.obvovik.lanling.feature.videocall.dialog

import android.view.View

import app.videocall.appraise.BeautyAppraiseDialog

/**
 * Created in [BeautyAppraiseDialog.initBind].
 */
class BeautyAppraiseNotBadClick(private val dialog: BeautyAppraiseDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        BeautyAppraiseDialog.updateAppraiseType(dialog, "not_bad")
    }
}

/*
 * A click handler that opens the beauty settings screen from the success dialog's context, with
 * key_show_setting_activity set to true. It then dismisses the dialog.
 */
package com.obvovik.lanling.feature.videocall.dialog

import android.content.Intent
import android.view.View

import app.videocall.appraise.BeautyAppraiseSuccessDialog
import com.obvovik.lanling.feature.setting.activity.SettingBeautyActivity
import com.obvovik.lanling.router.Router

/**
 * Created in [BeautyAppraiseSuccessDialog.initBind].
 */
class BeautyAppraiseSuccessOpenBeautySettingClick(private val dialog: BeautyAppraiseSuccessDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        Router.getInstance()
        val context = dialog.context
        val intent = Intent(context, SettingBeautyActivity::class.java)
        intent.putExtra("key_show_setting_activity", true)
        context?.startActivity(intent)
        dialog.dismiss()
    }
}

/*
 * Turns a fraud-prevention push into a reminder dialog whose primary button opens a URL.
 * takeAction pulls "url" from the nested "payload" object, asks MainHandler to run showFraudDialog
 * after 500 ms and completes at once. showFraudDialog waits for the current activity to be resumed
 * before building and showing the dialog.
 */
package com.obvovik.lanling.feature.serverpush.event

import androidx.lifecycle.lifecycleScope
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import `in`.srain.cube.request.JsonData
import e.i0.app.init.ActivityHolder
import app.push.action.BaseJsonAction
import app.dialog.builder.NormalDialogBuilder
import app.router.LinkRouter
import executor.MainHandler

class FraudPreventionDialogPush(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun takeAction() {
        val url = jsonData.optJson("payload")
            .optString("url")

        MainHandler.MainHandler.postDelayed({ showFraudDialog(url) }, 500L)
        complete()
    }

    companion object {
        @JvmStatic
        fun showFraudDialog(url: String) {
            val activity = ActivityHolder.getInstance().activity ?: return
            activity.lifecycleScope.launchWhenResumed {
                val dialogBuilder = NormalDialogBuilder.create().apply {
                    setTitle("防诈骗提醒")
                    setContent("为保护您的账号及财产安全，需要完成网络诈骗知识答题哦！请注意核实对方身份，若收到关于联系方式、钱财等隐私信息，请勿轻信ta人，谨防诈骗。")
                    setPrimaryText("立即答题")
                    setButtonClickListener(object : LanLingNormalDialog.DialogListenerAdapter() {
                        override fun onPrimaryClick() {
                            LinkRouter.Navigator.openUrl(activity, url)
                        }
                    })
                }
                dialogBuilder.show(activity.supportFragmentManager)
            }
        }
    }

}

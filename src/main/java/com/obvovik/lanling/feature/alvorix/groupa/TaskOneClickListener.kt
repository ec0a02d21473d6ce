/*
 * Click handler for the first task in AlvoRixWithdrawGuideDialog. It logs "task1" and passes
 * groupWechatWithdraw, the group RedPacketTwoClickListener showed, to setViewVisibility. It then
 * reveals clConversationList.
 */
package com.obvovik.lanling.feature.alvorix.groupa

import android.view.View
import app.util.CommonUtils
import app.databinding.LottieGroupBinding2
import app.alvorix.guide.AlvoRixWithdrawGuideDialog

internal class TaskOneClickListener(
    private val dialog: AlvoRixWithdrawGuideDialog,
    private val binding: LottieGroupBinding2
) : (View) -> Unit {
    override fun invoke(view: View) {
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("Female_system_register_task1"))
        AlvoRixWithdrawGuideDialog.setViewVisibility(dialog, binding.groupWechatWithdraw)
        CommonUtils.showView(binding.clConversationList)
    }
}

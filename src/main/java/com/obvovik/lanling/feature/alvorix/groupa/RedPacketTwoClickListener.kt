/*
 * Click handler for the second red packet. It logs "red_packet2" and passes
 * groupAnimaRedPackageAfter, the group RedPacketOneClickListener revealed, to setViewVisibility.
 * It then shows groupWechatWithdraw, which TaskOneClickListener acts on next.
 */
package com.obvovik.lanling.feature.alvorix.groupa

import android.view.View
import app.util.CommonUtils
import app.databinding.LottieGroupBinding2
import app.alvorix.guide.AlvoRixWithdrawGuideDialog

internal class RedPacketTwoClickListener(
    private val dialog: AlvoRixWithdrawGuideDialog,
    private val binding: LottieGroupBinding2
) : (View) -> Unit {
    override fun invoke(view: View) {
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("Female_system_register_red_packet2"))
        AlvoRixWithdrawGuideDialog.setViewVisibility(dialog, binding.groupAnimaRedPackageAfter)
        CommonUtils.showView(binding.groupWechatWithdraw)
    }
}

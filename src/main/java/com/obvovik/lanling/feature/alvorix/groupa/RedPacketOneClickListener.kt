/*
 * Click handler for the first red packet in AlvoRixWithdrawGuideDialog. It logs "red_packet1" and
 * passes groupREdPackageBefore to the dialog's setViewVisibility. It then shows
 * groupAnimaRedPackageAfter and plays lottieA. That after-group is the one
 * RedPacketTwoClickListener later hands to setViewVisibility.
 */
package com.obvovik.lanling.feature.alvorix.groupa

import android.view.View
import app.util.CommonUtils
import app.databinding.LottieGroupBinding2
import app.alvorix.guide.AlvoRixWithdrawGuideDialog

internal class RedPacketOneClickListener(
    private val dialog: AlvoRixWithdrawGuideDialog,
    private val binding: LottieGroupBinding2
) : (View) -> Unit {
    override fun invoke(view: View) {
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("Female_system_register_red_packet1"))
        AlvoRixWithdrawGuideDialog.setViewVisibility(dialog, binding.groupREdPackageBefore)
        CommonUtils.showView(binding.groupAnimaRedPackageAfter)
        binding.lottieA.playAnimation()
    }
}

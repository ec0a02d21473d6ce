package com.obvovik.lanling.feature.room.fragment

import android.view.View
import app.util.CommonUtils
import app.room.event.RecommendRoomDialogFragment as VoiceRoomRecommendDialogFragment
import kotlin.jvm.internal.Lambda

class LantaRenRecommendRefuseClick(private val fragment: VoiceRoomRecommendDialogFragment) :
    Lambda<Unit>(1), (View) -> Unit {

    override fun invoke(it: View) {
        fragment.apply {
            // Refuse button of the invite popover: calls the fragment's dismissAllowingStateLoss() and then logs the
            // refuse click.
            dismissAllowingStateLoss()
            CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("invite_popover_click_refuse"))
        }
    }
}

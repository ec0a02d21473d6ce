/*
 * Voice option handler for when calls are gated behind gifts: logs voice_call_click with the
 * current source and shows the same gift-request toast as the video case, recording no call
 * attempt.
 */
package com.obvovik.lanling.feature.chat.fragment

import android.view.View
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import e.i0.app.init.ToastHelper
import kotlin.jvm.internal.Ref

class CallOutVoiceGiftListener(private val from: Ref.ObjectRef<String>):(View)->Unit {

    override fun invoke(v: View) {
        val wrapper = CommonUtils.createBundleWrapper("voice_call_click")
        CommonUtils.putStringParam(wrapper, "from", from.element)
        CommonUtils.logBundleWrapper(wrapper)
        ToastHelper.getInstance().showToastRes(R.string.video_give_me_some_gifts_i_may_answer_your_call)
    }
}

package com.obvovik.lanling.feature.videocall.fragment

import android.view.View

import com.app.main.feature.videocall.fragment.VideoCallInvitedDialogFragment
import com.weldeto.haitangjiaoyou.R

import io.reactivex.internal.functions.Functions

import n.b.e0.g_2
import n.b.e0.j_2
import n.b.f0.e.d.d
import n.b.n_2
import n.b.o_2

import java.util.concurrent.TimeUnit

/**
 * Created in [VideoCallInvitedDialogFragment.initBind].
 */
class VideoCallInvitedDialogFragmentInitBind1(private val dialog: VideoCallInvitedDialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        dialog.viewBinding.imageLeft.setImageResource(R.drawable.icon_video_trial_dialog_unclickable)
        dialog.viewBinding.imageLeft.isClickable = false
        dialog.autoSelectPaused = false
        dialog.adapter.items[0].selected = true
        dialog.adapter.notifyItemChanged(0)
        val source = o_2.c(100L, TimeUnit.MILLISECONDS).b(n.b.i0.a_2.b)
        // Equivalent of doOnEach(onNotification) on the source
        val onNotification = g_2<n_2<Long>> { notification -> dialog.onTick(notification) }
        n.b.f0.b.a_2.a(onNotification, "onNotification is null")
        val onNext = Functions.a(onNotification)
        val onError = Functions.j_2<Long>(onNotification)
        val onComplete = Functions.i_2<Long>(onNotification)
        val onAfterTerminate = Functions.c
        n.b.f0.b.a_2.a(onNext, "onNext is null")
        n.b.f0.b.a_2.a(onError, "onError is null")
        n.b.f0.b.a_2.a(onComplete, "onComplete is null")
        n.b.f0.b.a_2.a(onAfterTerminate, "onAfterTerminate is null")
        dialog.disposable =
            d(source, onNext, onError, onComplete, onAfterTerminate)
                .a(j_2<Long> { tick -> dialog.shouldAdvance(36, tick) })
                .a(g_2<Long> { tick -> dialog.advanceSelection(tick) })
    }
}

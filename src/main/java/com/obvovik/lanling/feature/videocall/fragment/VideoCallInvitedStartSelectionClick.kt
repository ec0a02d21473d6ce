/*
 * Starts the invitation dialog's automatic selection: it locks the left image, clears
 * autoSelectPaused, marks the first adapter item selected and runs a 100 ms tick stream. Every
 * notification reaches onTick, and ticks for which shouldAdvance(36, tick) holds reach
 * advanceSelection. The subscription is kept in dialog.disposable, and these callbacks run on a
 * computation thread, not the main thread.
 */
package com.obvovik.lanling.feature.videocall.fragment

import android.view.View

import app.videocall.profit.VideoCallInvitedDialogFragment
import com.weldeto.haitangjiaoyou.R

import io.reactivex.Notification
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * Created in [VideoCallInvitedDialogFragment.initBind].
 */
class VideoCallInvitedStartSelectionClick(private val dialog: VideoCallInvitedDialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        dialog.viewBinding.imageLeft.setImageResource(R.drawable.icon_video_trial_dialog_unclickable)
        dialog.viewBinding.imageLeft.isClickable = false
        dialog.autoSelectPaused = false
        // Needs at least one item in the adapter; an empty list throws here.
        dialog.adapter.data[0].selected = true
        dialog.adapter.notifyItemChanged(0)
        val source = Observable.interval(100L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation())
        val onNotification = Consumer<Notification<Long>> { notification -> dialog.onTick(notification) }
        dialog.disposable =
            source.doOnEach(onNotification)
                .filter(Predicate<Long> { tick -> dialog.shouldAdvance(36, tick) })
                .subscribe(Consumer<Long> { tick -> dialog.advanceSelection(tick) })
    }
}

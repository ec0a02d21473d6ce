/*
 * On ON_DESTROY, disposes the disposable currently held in the shared Ref.ObjectRef and stops the
 * AnimView's VAP playback; every other event does nothing.
 */
package com.obvovik.lanling.feature.chat

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.util.CommonUtils.disposeAll
import com.tencent.qgame.animplayer.AnimView
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref

class PlayVapAnimaLifecycleObserver(
    private val disposable: Ref.ObjectRef<Disposable?>,
    private val vapView: AnimView
) : (LifecycleOwner, Lifecycle.Event) -> Unit {

    override fun invoke(owner: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            disposeAll(disposable.element)
            vapView.stopPlay()
        }
    }
}

/*
 * On ON_DESTROY, disposes whatever disposable the shared Ref.ObjectRef holds at that moment and
 * stops the SVGAImageView; every other event is ignored. Because the Ref is read at event time, a
 * disposable stored after construction is still seen.
 */
package com.obvovik.lanling.feature.chat

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.util.CommonUtils.disposeAll
import com.opensource.svgaplayer.SVGAImageView
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref

class PlaySvgaLifecycleObserver(
    private val disposable: Ref.ObjectRef<Disposable?>,
    private val svgaView: SVGAImageView
) : (LifecycleOwner, Lifecycle.Event) -> Unit {

    override fun invoke(owner: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            disposeAll(disposable.element)
            svgaView.stopAnimation(svgaView.clearsAfterStop)
        }
    }
}

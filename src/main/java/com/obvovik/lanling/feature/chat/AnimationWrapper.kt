/*
 * Plays gift effects on a pair of views: an SVGA file on an SVGAImageView or a VAP file on an
 * AnimView, with success or failure reported through a Boolean callback. SVGA files load
 * asynchronously through GiftAnimManager with RxJava. The pending load is stored as tag index 1 on
 * the SVGA view, so the next call on that view disposes it first and only one effect plays there
 * at a time. The key-based play also watches the given Lifecycle and, on ON_DESTROY, disposes the
 * load and stops both players.
 */
package com.obvovik.lanling.feature.chat

import android.view.View
import androidx.lifecycle.Lifecycle
import app.init2.GiftAnimManager
import app.util.CommonUtils.disposeAll
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.qgame.animplayer.AnimView
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.lifecycle.LifecycleEventObserverImpl
import io.reactivex.disposables.Disposable
import io.reactivex.SingleTransformer
import app.util.CommonUtils.applySchedulers
import app.util.CommonUtils.getTagWithKeyAndIndex
import app.util.CommonUtils.setTagWithKeyAndIndex
import app.util.CommonUtils.setViewTagSimple

object AnimationWrapper {

    /**
     * Failure path for playGift: it prints the error and reports false.
     */
    private fun onPlayError(block: (Boolean) -> Unit, e: Throwable) {
        e.printStackTrace()
        block(false)
    }

    /**
     * Success path of the key-based play: it shows the view, wraps the loaded entity in a drawable
     * without dynamic payloads, starts it and reports true.
     */
    private fun showSvgaEntity(
        svgaView: SVGAImageView,
        block: (Boolean) -> Unit,
        entity: SVGAVideoEntity
    ) {
        svgaView.visibility = View.VISIBLE
        val drawable = SVGADrawable(entity)
        svgaView.setImageDrawable(drawable)
        svgaView.startAnimation()
        block(true)
    }

    private fun onSvgaError(block: (Boolean) -> Unit, e: Throwable) {
        e.printStackTrace()
        block(false)
    }

    /**
     * 在一个view中一次只显示一个特效
     */
    fun play(
        vapView: AnimView, svgaView: SVGAImageView, key: String,
        lifeCycle: Lifecycle, block: (Boolean) -> Unit
    ) {
        var disposable: Disposable? = null
        when {
            // A key that GiftAnimManager reports ready takes the SVGA route. Every other key is
            // tried as a VAP file, and a null file reports false without showing anything.
            GiftAnimManager.instance.isReady(key) -> {
                disposable = svgaView.getTagWithKeyAndIndex(1) as Disposable?
                disposeAll(disposable)

                // The new subscription replaces the old one in tag index 1, so a second call on
                // the same view cancels this load if it has not finished.
                disposable = GiftAnimManager.loadSvga(key)
                    .compose(SingleTransformer<SVGAVideoEntity, SVGAVideoEntity> { applySchedulers(it) })
                    .subscribe({
                        showSvgaEntity(svgaView, block, it)
                    }, {
                        onSvgaError(block, it)
                    })

                svgaView.setTagWithKeyAndIndex(1, disposable)
            }
            else -> {
                val file = GiftAnimManager.instance.getVapFileForKey(key, null, vapView)
                if (file != null) {
                    vapView.visibility = View.VISIBLE
                    vapView.startPlay(file)
                    block(true)
                } else {
                    block(false)
                }
            }
        }
        // In the VAP branch disposable stays null, so on destroy only the two players are stopped.
        LifecycleEventObserverImpl(lifeCycle) { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                disposeAll(disposable)
                svgaView.stopAnimation(svgaView.clearsAfterStop)
                vapView.stopPlay()
            }
        }
    }

    /** Plays a gift's own animation, found by its gift key. */
    /** The same, with the SVGA player's own callback on svgaView. */
    fun play(vapView: AnimView, svgaView: SVGAImageView, key: String, lifeCycle: Lifecycle, callback: SVGACallback) {
        // The result lambda is a no-op here, so playback is seen only through the SVGA callback,
        // which stays set on svgaView after this call.
        svgaView.setCallback(callback)
        play(vapView, svgaView, key, lifeCycle) { }
    }

    fun play(
        vapView: AnimView, svgaView: SVGAImageView, gift: NormalGift,
        lifeCycle: Lifecycle, block: (Boolean) -> Unit
    ) = play(vapView, svgaView, gift.giftKey, lifeCycle, block)

    /**
     * 直接播放礼物特效
     * @param svgaView 动画容器
     * @param giftData 需要显示 的动画所属 礼物
     * @param block 动画播放结果回调
     */
    fun playGift(
        svgaView: SVGAImageView,
        giftData: NormalGift,
        block: (Boolean) -> Unit
    ) {
        // Cancels any load started on this view by either play or playGift, since both use tag
        // index 1.
        val disposable = svgaView.getTagWithKeyAndIndex(1) as Disposable?
        disposeAll(disposable)
        val animUrl = giftData.specEffectsSvga

        // A blank effect URL returns right after the cancel, without showing anything and without
        // calling block.
        if (animUrl.isBlank()) {
            return
        }
        val newDisposable = GiftAnimManager.loadSvga(animUrl)
            .compose(SingleTransformer<SVGAVideoEntity, SVGAVideoEntity> { applySchedulers(it) })
            .subscribe({
                showGiftSvga(svgaView, giftData, block, it)
            }, {
                onPlayError(block, it)
            })
        svgaView.setTagWithKeyAndIndex(1, newDisposable)
    }


    private fun showGiftSvga(
        svgaView: SVGAImageView,
        giftData: NormalGift,
        block: (Boolean) -> Unit,
        entity: SVGAVideoEntity
    ) {
        svgaView.visibility = View.VISIBLE
        val specEffectsTexts = GiftAnimManager.buildPayloadsFromGift(giftData)
        // Unlike showSvgaEntity, the drawable here is given the payloads that GiftAnimManager
        // builds from the gift.
        val drawable = SVGADrawable(entity, specEffectsTexts)
        svgaView.setImageDrawable(drawable)
        svgaView.startAnimation()

        // The gift is left on the view as a simple tag once playback has started.
        svgaView.setViewTagSimple(giftData)
        block(true)
    }
}

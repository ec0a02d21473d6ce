/*
 * Shows a full-screen dimmed dialog that plays an SVGA reward animation with pointsText drawn into
 * it. Once the view is ready, the animation file is loaded by key on the schedulers set by
 * applySchedulers. bindEntity then attaches the text to the animation's "points" slot and starts
 * playback, and a tap on the animation dismisses the dialog. The load subscription is held in
 * disposable, and close() releases it. pointsText is read only when the load finishes, so callers
 * must set it before then.
 */
package com.obvovik.lanling.feature.alvorix.task2

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextPaint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.base.dialog.PriorityDialogFragment
import app.databinding.DialogFemaleSysHighPrizeBinding
import app.ext.viewBinding
import app.init2.GiftAnimManager
import com.weldeto.haitangjiaoyou.R
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAVideoEntity
import io.reactivex.disposables.Disposable
import app.util.CommonUtils.applySchedulers
import app.util.CommonUtils.onClick

/**
 * 女神推送高质量文案奖励弹框
 */
class FemaleSysHighQualityPushPrizePopDialog : PriorityDialogFragment() {

    private val viewBindingLazy = viewBinding { DialogFemaleSysHighPrizeBinding.inflate(layoutInflater) }

    private val viewBinding: DialogFemaleSysHighPrizeBinding by viewBindingLazy

    private var disposable: Disposable? = null

    /**
     * Read once in bindEntity, so a change made after the animation is bound is not shown; if
     * never set, the slot is drawn with the empty default.
     */
    var pointsText: String = ""// 动画中 points 位置显示的文案
    /**
     * Disposing here stops a load that is still running from calling bindEntity after the dialog
     * is closed.
     */
    override fun close() {
        super.close()
        disposable?.dispose()
        disposable = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return viewBinding.root
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // If the load fails, the stack trace is only printed, bindEntity never runs, and this code
        // never makes anim2 visible.
        disposable = GiftAnimManager.loadSvgaByKey("goddess_task_coin_get.svga")
            .compose { applySchedulers(it) }
            .subscribe({ bindEntity(it) }, { printError(it) })
        viewBinding.anim2.onClick {
            dismiss()
        }
    }

    private fun bindEntity(entity: SVGAVideoEntity) {
        viewBinding.anim2.isVisible = true
        val dynamicEntity = SVGADynamicEntity()
        val textPaint = TextPaint().apply {
            color = Color.parseColor("#A45D3B")
            // COMPLEX_UNIT_PX returns its value unchanged, so the text is 20 raw pixels on every
            // screen density rather than 20 scaled units.
            textSize =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    20f,
                    Resources.getSystem().displayMetrics,
                )
            this.textAlign = Paint.Align.CENTER
            this.isAntiAlias = true
        }
        // The key "points" must match a text slot name inside the SVGA file, or the text is not
        // drawn.
        dynamicEntity.setDynamicText(pointsText, textPaint, "points")
        val drawable =
            com.opensource.svgaplayer.SVGADrawable(entity, dynamicEntity)
        viewBinding.anim2.setImageDrawable(drawable)
        viewBinding.anim2.startAnimation()
    }

    private fun printError(error: Throwable) {
        error.printStackTrace()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }
}

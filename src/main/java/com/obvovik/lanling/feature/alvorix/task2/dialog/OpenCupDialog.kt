/*
 * Shows a full-screen dialog that plays an SVGA animation loaded by key and then reveals the info
 * panel. The panel appears either when the animation finishes or when loading fails. The framework
 * calls onCreate first, then onCreateView, which builds the lazy binding and returns its root,
 * then onViewReady, which wires the callback, starts the load and sets the switch listener. The
 * load subscription is disposed once an entity arrives, or when the view is destroyed. Any change
 * to the switch sends a reward request, logs an event and closes the dialog.
 */
package com.obvovik.lanling.feature.alvorix.task2.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.CommonUtils
import app.init2.GiftAnimManager
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.main.core.databinding.DialogTask2OpenCupBinding
import app.track.ClickTracker
import com.weldeto.haitangjiaoyou.R
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import io.reactivex.disposables.Disposable
import app.util.ext.createLazy

class OpenCupDialog : PriorityDialogFragment() {
    /**
     * Built once on first access, so onCreateView and onViewReady share the same inflated views.
     * The root is cast to ConstraintLayout, which throws ClassCastException if the layout's root
     * is a different type.
     */
    private val viewBinding by createLazy {
        val view = layoutInflater.inflate(R.layout.dialog_task2_open_cup, null, false)
        // Bind the required views by hand and report the first one that is missing
        val missingId: String
        val anim = view.findViewById<SVGAImageView>(R.id.anim)
        if (anim != null) {
            val cpSwitch = view.findViewById<SwitchCompat>(R.id.cpSwitch)
            if (cpSwitch != null) {
                val info = view.findViewById<ConstraintLayout>(R.id.info)
                if (info != null) {
                    return@createLazy DialogTask2OpenCupBinding(view as ConstraintLayout, anim, cpSwitch, info)
                }
                missingId = "info"
            } else {
                missingId = "cpSwitch"
            }
        } else {
            missingId = "anim"
        }
        // Reached only when a lookup returned null. For example, if anim and cpSwitch are found
        // but info is not, the message names "info".
        throw NullPointerException("Missing required view with ID: $missingId")
    }
    /**
     * Holds the SVGA load subscription so that it can be disposed when the view goes away or after
     * the entity has been delivered.
     */
    private var disposable: Disposable? = null
    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment styles must be set before the dialog is created, which is why this is
        // done in onCreate rather than in onViewReady.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // The callback is attached before the load starts, so it is already in place when
        // startAnimation runs; only onFinished does any work.
        viewBinding.anim.callback = object : SVGACallback {
            override fun onPause() {
            }

            override fun onFinished() {
                viewBinding.info.visibility = View.VISIBLE
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }

        }
        // Both outcomes reveal the info panel: success plays the animation, whose onFinished shows
        // it, and failure shows it directly in printError.
        disposable = GiftAnimManager.loadSvgaByKey("task2_cupid.svga")
                .compose { CommonUtils.applySchedulers(it) }.subscribe({
                    showCupAnimation(it)
                }, { printError(it) })
        setDialogVisible(true)
        // The listener fires when the switch is turned on and when it is turned off, and both
        // directions trigger the same request.
        viewBinding.cpSwitch.setOnCheckedChangeListener { buttonView, isChecked -> onCupSwitchChanged(buttonView, isChecked) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return viewBinding.root
    }

    /**
     * The request and its query values are the same whatever isChecked is, and dismiss runs after
     * enqueue so that the request is queued before the dialog closes.
     */
    private fun onCupSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        ClickTracker.trackClick(buttonView)
        val openCupRequest = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
        openCupRequest.requestData.apply {
            setRequestUrl(ApiUrls.GET_WISH_REWARD)
            addQueryData("bizCode", "20001")
            addQueryData("value", "")
        }
        openCupRequest.enqueue()
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("Female_system_qualified_cupid_open"))
        dismiss()

    }

    /**
     * The info panel is shown even when no animation has played.
     */
    private fun printError(it: Throwable) {
        it.printStackTrace()
        viewBinding.info.visibility = View.VISIBLE
    }

    private fun showCupAnimation(entity: SVGAVideoEntity) {
        // The entity has already been delivered here, so the subscription is released before
        // playback begins.
        disposable?.dispose()
        CommonUtils.showView(viewBinding.anim)
        val drawable = SVGADrawable(entity)
        viewBinding.anim.setImageDrawable(drawable)
        viewBinding.anim.startAnimation()
    }
}

/*
 * Shows a cancelable full-screen dialog that announces a cupid red packet reply reward. The reward
 * data comes from the fragment arguments as a ReplyCupidRedPacketInfo, read lazily under the key
 * replyCupidRedPacketInfo. onViewReady wires the close tap first and then writes that data into
 * two text views. Every dismissal clears the shared isShowing flag in the companion.
 */
package com.obvovik.lanling.feature.chat.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.databinding.FrameImageBinding
import app.base.dialog.PriorityDialogFragment
import com.blankj.utilcode.util.SpanUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.chat.ReplyCupidRedPacketEvent.ReplyCupidRedPacketInfo
import com.obvovik.lanling.util.extension.sp
import app.util.ext.createLazy
import app.util.CommonUtils.onClick

class ReplyCupidRedPackageAwardDialog : PriorityDialogFragment() {

    /**
     * Precondition: the arguments must hold a ReplyCupidRedPacketInfo under this key, since the
     * non-null cast fails if the arguments or the value are missing.
     */
    private val replyInfo: ReplyCupidRedPacketInfo by createLazy {
        arguments?.getSerializable("replyCupidRedPacketInfo") as ReplyCupidRedPacketInfo
    }

    /**
     * Assigned only after all six looked-up views are found; onViewReady and bindDatasToView rely
     * on that.
     */
    private lateinit var viewBinding: FrameImageBinding
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_reply_cupid_red_package_award, container, false)
        // Updated before each lookup so the exception names the first ID that came back null, e.g.
        // "tvPoint" when only the last lookup fails.
        var id = "flRoot"
        val root = view.findViewById<FrameLayout>(R.id.flRoot)
        if (root != null) {
            id = "imgBg"
            val imgBg = view.findViewById<ImageView>(R.id.imgBg)
            if (imgBg != null) {
                id = "imgReceive"
                val imgReceive = view.findViewById<ImageView>(R.id.imgReceive)
                if (imgReceive != null) {
                    id = "title"
                    val title = view.findViewById<TextView>(R.id.title)
                    if (title != null) {
                        id = "tvPeopleNum"
                        val secondText = view.findViewById<TextView>(R.id.tvPeopleNum)
                        if (secondText != null) {
                            id = "tvPoint"
                            val thirdText = view.findViewById<TextView>(R.id.tvPoint)
                            if (thirdText != null) {
                                // The inflated root must itself be a FrameLayout, in addition to
                                // the flRoot child found above.
                                viewBinding = FrameImageBinding(
                                    view as FrameLayout,
                                    root,
                                    imgBg,
                                    imgReceive,
                                    title,
                                    secondText,
                                    thirdText
                                )
                                return viewBinding.root
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(id))
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Back press and outside taps may close it, as well as the close tap.
        dialog?.setCancelable(true)
        // Tapping this view dismisses the dialog through the companion's onCloseClick.
        viewBinding.imageRight.onClick { onCloseClick(this@ReplyCupidRedPackageAwardDialog, it) }
        bindDatasToView(replyInfo)
    }

    /**
     * Fills thirdText with the content followed by the points suffix, and secondText with
     * describe.
     */
    private fun bindDatasToView(replyInfo: ReplyCupidRedPacketInfo) {
        // SpanUtils builds the styled text, and create() writes it into thirdText.
        SpanUtils.with(viewBinding.thirdText).let {
            it.append(replyInfo.content)
            it.append("积分")
            // setFontSize applies to the span appended just before it, so only the suffix is
            // sized; e.g. content "100" shows as "100积分" with only "积分" at 28.sp.
            it.setFontSize(28.sp)
            it.create()
        }
        viewBinding.secondText.text = replyInfo.describe
    }

    /**
     * Resets the companion flag on every dismissal, whether it comes from the close tap or a
     * cancel.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShowing = false
    }

    /**
     * Sets the no-title, full-screen dim style in onCreate, before the dialog is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle
        )
    }

    companion object {
        /**
         * Shared across all instances; this class only ever sets it to false.
         */
        var isShowing = false
        /**
         * Ignores the view and simply dismisses.
         */
        private fun onCloseClick(dialog: ReplyCupidRedPackageAwardDialog, view: View) {
            dialog.dismiss()
        }
    }
}

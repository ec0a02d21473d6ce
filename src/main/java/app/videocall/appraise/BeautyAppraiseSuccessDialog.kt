/*
 * Shows the confirmation after an appraisal: the chosen level as a score label with its colored
 * icon, plus the comment if one was entered. BeautyAppraiseEventHandler sets appraiseType and
 * comment before calling show, and onViewReady reads them once to fill the layout. The primary
 * button, secondary button and background are each wired to a click handler. The background
 * handler tracks the tap and dismisses the dialog.
 */
package app.videocall.appraise

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.dialog.PriorityDialogFragment
import app.track.ClickTracker
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R as AppR
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.videocall.dialog.BeautyAppraiseSuccessOpenBeautySettingClick
import com.obvovik.lanling.feature.videocall.dialog.BeautyAppraiseSuccessCloseClick

class BeautyAppraiseSuccessDialog : PriorityDialogFragment() {

    companion object {
        /**
         * Logs the background tap through ClickTracker, then dismisses the dialog.
         */
        fun onBackgroundClick(dialog: BeautyAppraiseSuccessDialog, view: View) {
            ClickTracker.trackViewClick(view)
            dialog.dismiss()
        }

        val TAG = BeautyAppraiseSuccessDialog::class.java.simpleName
    }

    /**
     * Expected to be one of the four level strings. Any other value matches no branch and leaves
     * the layout's default label and icon.
     */
    var appraiseType: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AppR.layout.beauty_appraise_success_bottom_dialog, container, false)
    }

    var comment: String = ""

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Maps each level to a score from 1 for dissatisfied to 4 for satisfied. It uses the
        // full-color icon, not the gray one that marks unselected options in the rating dialog.
        when (appraiseType) {
            "dissatisfied" -> {
                requireView().findViewById<TextView>(R.id.tvAppraise).text = "1分，很糟糕"
                requireView().findViewById<ImageView>(R.id.icon).setImageResource(AppR.drawable.ic_beauty_appraise_dissatisfied)
            }
            "so_so" -> {
                requireView().findViewById<TextView>(R.id.tvAppraise).text = "2分，一般般"
                requireView().findViewById<ImageView>(R.id.icon).setImageResource(AppR.drawable.ic_beauty_appraise_soso)
            }
            "not_bad" -> {
                requireView().findViewById<TextView>(R.id.tvAppraise).text = "3分，还不错"
                requireView().findViewById<ImageView>(R.id.icon).setImageResource(AppR.drawable.ic_beauty_appraise_not_bad)
            }
            "satisfied" -> {
                requireView().findViewById<TextView>(R.id.tvAppraise).text = "4分，超满意"
                requireView().findViewById<ImageView>(R.id.icon).setImageResource(AppR.drawable.ic_beauty_appraise_satisfied)
            }
        }

        // A blank or whitespace-only comment leaves flAppraiseComment at its layout visibility.
        if (CommonUtils.isNotBlank(comment)) {
            requireView().findViewById<TextView>(R.id.tvAppraiseComment).text = comment
            CommonUtils.showView(requireView().findViewById<View>(R.id.flAppraiseComment))
        }

        CommonUtils.setOnClickListener(requireView().findViewById<View>(R.id.primary_button), BeautyAppraiseSuccessOpenBeautySettingClick(this))

        CommonUtils.setOnClickListener(requireView().findViewById<View>(R.id.secondary_button), BeautyAppraiseSuccessCloseClick(this))

        requireView().findViewById<View>(R.id.viewBg).setOnClickListener {
            onBackgroundClick(this, it)
        }

    }

    /**
     * setStyle must run here, before the dialog is created, for the no-title full-screen dim style
     * to apply.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE,AppR.style.DialogFullScreenDimStyle)
    }
}

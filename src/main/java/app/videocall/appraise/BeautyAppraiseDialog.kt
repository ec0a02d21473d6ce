/*
 * Shows a rating dialog with four appraisal levels, an optional comment box and a submit button.
 * When the view is created, the submit button, hint and input area are hidden. updateAppraiseType
 * records the chosen level, highlights it, reveals the input and docks the window to the bottom at
 * its content height. Typing updates a character counter through AppraiseTextWatcher.
 * BeautyAppraiseEventHandler is bound to this fragment and handles result events filtered by the
 * lock object. The level and submit taps go to separate click classes that each receive this
 * dialog.
 */
package app.videocall.appraise

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.emoji.widget.EmojiEditText
import app.base.dialog.PriorityDialogFragment
import app.track.ClickTracker
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R as AppR
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.videocall.dialog.BeautyAppraiseDissatisfiedClick
import com.obvovik.lanling.feature.videocall.dialog.BeautyAppraiseNotBadClick
import com.obvovik.lanling.feature.videocall.dialog.BeautyAppraiseSubmitClick
import com.obvovik.lanling.feature.videocall.dialog.BeautyAppraiseSatisfiedClick
import com.obvovik.lanling.feature.videocall.dialog.BeautyAppraiseSoSoClick

class BeautyAppraiseDialog : PriorityDialogFragment() {

    companion object {
        /**
         * Tapping the viewBg area logs the click through ClickTracker and then dismisses the
         * dialog.
         */
        fun onBackgroundClick(dialog: BeautyAppraiseDialog, view: View) {
            ClickTracker.trackViewClick(view)
            dialog.dismiss()
        }

        val TAG = BeautyAppraiseDialog::class.java.simpleName

        /**
         * Each call first resets all four icons to their gray drawables and all four labels to the
         * 999999 color. The when block then highlights only the matching option, so going from
         * so_so to satisfied leaves only satisfied colored. A type outside the four strings leaves
         * every option gray while the input area is still revealed. The view must exist, because
         * requireView throws otherwise.
         */
        fun updateAppraiseType(dialog: BeautyAppraiseDialog, type: String) {
            dialog.appraiseType = type

            // The attributes are assigned back through the window so the WRAP_CONTENT height and
            // bottom gravity take effect. If the dialog or its window is null, both steps do
            // nothing.
            val attributes = dialog.dialog?.window?.attributes
            attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes?.gravity = Gravity.BOTTOM

            dialog.dialog?.window?.attributes = attributes

            // Reveals the submit button, hint and input box that onViewReady hid.
            dialog.setInputEnabled(true)

            dialog.requireView().findViewById<ImageView>(R.id.ivDissatisfied).setImageResource(AppR.drawable.ic_beauty_appraise_dissatisfied_gray)
            dialog.requireView().findViewById<ImageView>(R.id.ivSoSo).setImageResource(AppR.drawable.ic_beauty_appraise_soso_gray)
            dialog.requireView().findViewById<ImageView>(R.id.ivNotBad).setImageResource(AppR.drawable.ic_beauty_appraise_not_bad_gray)
            dialog.requireView().findViewById<ImageView>(R.id.ivSatisfied).setImageResource(AppR.drawable.ic_beauty_appraise_satisfied_gray)

            dialog.requireView().findViewById<TextView>(R.id.tvDissatisfied).setTextColor(CommonUtils.getColorRes(AppR.color.color_999999))
            dialog.requireView().findViewById<TextView>(R.id.tvSoSo).setTextColor(CommonUtils.getColorRes(AppR.color.color_999999))
            dialog.requireView().findViewById<TextView>(R.id.tvNotBad).setTextColor(CommonUtils.getColorRes(AppR.color.color_999999))
            dialog.requireView().findViewById<TextView>(R.id.tvSatisfied).setTextColor(CommonUtils.getColorRes(AppR.color.color_999999))

            when (type) {
                "dissatisfied" -> {
                    dialog.requireView().findViewById<ImageView>(R.id.ivDissatisfied).setImageResource(AppR.drawable.ic_beauty_appraise_dissatisfied)
                    dialog.requireView().findViewById<TextView>(R.id.tvDissatisfied).setTextColor(CommonUtils.getColorRes(AppR.color.color_333333))
                    // Dissatisfied and so_so share this hint text, while not_bad and satisfied
                    // share a different one.
                    dialog.requireView().findViewById<EmojiEditText>(R.id.etBeautyAppraise).hint = "说一说对哪里不满意吧..."
                }
                "so_so" -> {
                    dialog.requireView().findViewById<ImageView>(R.id.ivSoSo).setImageResource(AppR.drawable.ic_beauty_appraise_soso)
                    dialog.requireView().findViewById<TextView>(R.id.tvSoSo).setTextColor(CommonUtils.getColorRes(AppR.color.color_333333))
                    dialog.requireView().findViewById<EmojiEditText>(R.id.etBeautyAppraise).hint = "说一说对哪里不满意吧..."
                }
                "not_bad" -> {
                    dialog.requireView().findViewById<ImageView>(R.id.ivNotBad).setImageResource(AppR.drawable.ic_beauty_appraise_not_bad)
                    dialog.requireView().findViewById<TextView>(R.id.tvNotBad).setTextColor(CommonUtils.getColorRes(AppR.color.color_333333))
                    dialog.requireView().findViewById<EmojiEditText>(R.id.etBeautyAppraise).hint = "说一说对哪里满意吧..."
                }
                "satisfied" -> {
                    dialog.requireView().findViewById<ImageView>(R.id.ivSatisfied).setImageResource(AppR.drawable.ic_beauty_appraise_satisfied)
                    dialog.requireView().findViewById<TextView>(R.id.tvSatisfied).setTextColor(CommonUtils.getColorRes(AppR.color.color_333333))
                    dialog.requireView().findViewById<EmojiEditText>(R.id.etBeautyAppraise).hint = "说一说对哪里满意吧..."
                }
            }
        }

        fun updateWordsNum(dialog: BeautyAppraiseDialog, num: Int) {
            // The count is shown against a fixed 30, so 12 characters gives "12/30". This method
            // only formats the label and does not trim or limit the text.
            dialog.requireView().findViewById<TextView>(R.id.tvWordsNum).text = "$num/30"
        }
    }

    /**
     * Stays empty until updateAppraiseType runs. BeautyAppraiseEventHandler copies it into the
     * success dialog.
     */
    var appraiseType: String = ""

    // Request tag that ties appraise result events to this dialog
    val lock = Any()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AppR.layout.beauty_appraise_bottom_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Input controls stay hidden until a level is chosen.
        setInputEnabled(false)

        CommonUtils.setOnClickListener(requireView().findViewById<View>(R.id.llDissatisfied), BeautyAppraiseDissatisfiedClick(this))
        CommonUtils.setOnClickListener(requireView().findViewById<View>(R.id.llSoSo), BeautyAppraiseSoSoClick(this))
        CommonUtils.setOnClickListener(requireView().findViewById<View>(R.id.llNotBad), BeautyAppraiseNotBadClick(this))
        CommonUtils.setOnClickListener(requireView().findViewById<View>(R.id.llSatisfied), BeautyAppraiseSatisfiedClick(this))
        CommonUtils.setOnClickListener(requireView().findViewById<View>(R.id.primary_button), BeautyAppraiseSubmitClick(this))

        requireView().findViewById<View>(R.id.viewBg).setOnClickListener {
            onBackgroundClick(this, it)
        }

        // The watcher keeps a reference to this dialog so it can call updateWordsNum on each
        // change.
        requireView().findViewById<EmojiEditText>(R.id.etBeautyAppraise).addTextChangedListener(AppraiseTextWatcher(this))

        // Attaches the result handler with this fragment as its container. The handler then
        // matches events against this dialog's lock.
        AppEventBus.bindContainerAndHandler(this, BeautyAppraiseEventHandler(this))
    }

    var comment: String = ""

    /**
     * Shows or hides the submit button, hint and input container together through
     * CommonUtils.setViewGoneOrVisible. It is called with false from onViewReady and with true
     * from updateAppraiseType.
     */
    fun setInputEnabled(enabled: Boolean) {
        CommonUtils.setViewGoneOrVisible(requireView().findViewById<View>(R.id.primary_button), enabled)
        CommonUtils.setViewGoneOrVisible(requireView().findViewById<View>(R.id.tvAppraiseHint), enabled)
        CommonUtils.setViewGoneOrVisible(requireView().findViewById<View>(R.id.rlInput), enabled)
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

/*
 * Shows the full-screen dimmed challenge dialog that is logged as called_success. onCreate sets
 * the style. onViewReady then reads an ActivityPushModel from the arguments and fills two lines: a
 * duration line whose spaced number is recolored and enlarged, and a point-addition line. It also
 * gives the close, know and rule buttons their own click handlers and logs that the dialog opened.
 */
package app.videocall.profit

import com.obvovik.lanling.feature.videocall.fragment.VideoCallChallengeCloseClick
import com.obvovik.lanling.feature.videocall.fragment.VideoCallChallengeKnowClick
import com.obvovik.lanling.feature.videocall.fragment.VideoCallChallengeRuleClick
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.weldeto.haitangjiaoyou.R
import app.util.CommonUtils
import app.base.dialog.PriorityDialogFragment
import com.obvovik.lanling.feature.videocall.model.challenge.ActivityPushModel
import java.util.regex.Pattern

class VideoCallChallengeDialogFragment : PriorityDialogFragment() {
    companion object {
        val TAG = VideoCallChallengeDialogFragment::class.java.simpleName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.video_call_challenge_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // A missing argument, or one of another type, becomes null through the safe cast. Both
        // text views then keep their layout text, while the buttons and logging are still set up.
        val activityPushModel = arguments?.getSerializable("key_video_call_challenge_activity_model") as? ActivityPushModel
        if (activityPushModel != null) {
            val durationDesc = SpannableString(getString(R.string.video_call_challenge_dialog_duration, activityPushModel.duration.toString()))
            val durationDescView = requireView().findViewById<TextView>(com.obvovik.lanling.R.id.duration_desc)
            // 高亮前后带空格的时长数字
            val matcher = Pattern.compile(" +[0-9]* +").matcher(durationDesc)
            // Only the first match is styled, and it needs a space on each side. For a text like
            // "last 30 min" the range is " 30 ", spaces included. With no match the text stays
            // unstyled.
            if (matcher.find()) {
                // Both spans use the same match range. SPAN_INCLUSIVE_EXCLUSIVE makes text
                // inserted at the start of the range take the style, but not text inserted at its
                // end.
                durationDesc.setSpan(ForegroundColorSpan(
                    CommonUtils.getColorRes(R.color.video_call_continue_call_rule_title)),
                    matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                durationDesc.setSpan(RelativeSizeSpan(1.5f),
                    matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            durationDescView.text = durationDesc

            val additionView = requireView().findViewById<TextView>(com.obvovik.lanling.R.id.addition)
            additionView.text = getString(R.string.video_call_challenge_dialog_profit, activityPushModel.pointAddition.toString())
        }
        val closeView = requireView().findViewById<View>(com.obvovik.lanling.R.id.close)
        CommonUtils.setOnClickListener(closeView, VideoCallChallengeCloseClick(this))

        val knowButton = requireView().findViewById<View>(com.obvovik.lanling.R.id.know_button)
        CommonUtils.setOnClickListener(knowButton, VideoCallChallengeKnowClick(this))

        val ruleBtn = requireView().findViewById<View>(com.obvovik.lanling.R.id.rule_button)
        CommonUtils.setOnClickListener(ruleBtn, VideoCallChallengeRuleClick(this))

        // The event name is shared with the without-call challenge dialog; only the type value
        // called_success tells the two apart in the log.
        val bundleWrapper = CommonUtils.createBundleWrapper("video_call_challenge_dialog")
        CommonUtils.putStringParam(bundleWrapper, "type", "called_success")
        CommonUtils.logBundleWrapper(bundleWrapper)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here because it must be in place before the dialog is created for the
        // full-screen dim style to apply.
        setStyle(STYLE_NORMAL, R.style.DialogFullScreenDimStyle)
    }
}

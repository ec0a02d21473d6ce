/*
 * Shows the full-screen dimmed challenge dialog that is logged as called_failed. Unlike
 * VideoCallChallengeDialogFragment, it reads no arguments and sets no text. onViewReady only gives
 * the close, know and rule buttons their own click handlers and logs the opening, after onCreate
 * has set the style.
 */
package app.videocall.profit

import com.obvovik.lanling.feature.videocall.fragment.VideoCallChallengeWithoutCallCloseClick
import com.obvovik.lanling.feature.videocall.fragment.VideoCallChallengeWithoutCallKnowClick
import com.obvovik.lanling.feature.videocall.fragment.VideoCallChallengeWithoutCallRuleClick
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.weldeto.haitangjiaoyou.R
import app.util.CommonUtils
import app.base.dialog.PriorityDialogFragment

class VideoCallChallengeWithoutCallDialogFragment : PriorityDialogFragment() {
    companion object {
        val TAG = VideoCallChallengeWithoutCallDialogFragment::class.java.simpleName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.video_call_challenge_without_call_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val closeView = requireView().findViewById<View>(com.obvovik.lanling.R.id.close)
        CommonUtils.setOnClickListener(closeView, VideoCallChallengeWithoutCallCloseClick(this))

        val knowHim = requireView().findViewById<View>(com.obvovik.lanling.R.id.know_button)
        CommonUtils.setOnClickListener(knowHim, VideoCallChallengeWithoutCallKnowClick(this))

        val ruleBtn = requireView().findViewById<View>(com.obvovik.lanling.R.id.rule_button)
        CommonUtils.setOnClickListener(ruleBtn, VideoCallChallengeWithoutCallRuleClick(this))
        // This uses the same event name as the other challenge dialog, so only the type value
        // called_failed separates the two in the log.
        val bundleWrapper = CommonUtils.createBundleWrapper("video_call_challenge_dialog")
        CommonUtils.putStringParam(bundleWrapper, "type", "called_failed")
        CommonUtils.logBundleWrapper(bundleWrapper)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate because the style must be in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.DialogFullScreenDimStyle)
    }
}

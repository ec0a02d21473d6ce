/*
 * Fills in the ValriFenChoiceDialog counts when a recommend event arrives and asks for them again
 * after a batch event. Each recommend event stores the countdown and both counts in the dialog's
 * companion. It formats each count into the same string resource, enlarging all but the last
 * character and shrinking that last one. It then attaches the video and text click listeners. A
 * batch event only sends a new recommend request, and the event that comes back here redraws the
 * labels.
 */
package app.sollatix.ui

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.widget.TextView
import app.sollatix.request.SollatixRequests
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.sollatix.ValriFenBatchEvent
import com.obvovik.lanling.event.sollatix.ValriFenRecommendEvent
import com.obvovik.lanling.feature.sollatix.fragment.TextSollatixClickListener
import com.obvovik.lanling.feature.sollatix.fragment.VideoSollatixClickListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ValriFenChoiceEventHandler(val dialog: ValriFenChoiceDialog) : SimpleEventHandler() {

    /**
     * Runs on the main thread because it updates views. requireView throws if the dialog's view is
     * gone when the event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ValriFenRecommendEvent) {
        // The counts go into companion fields so they outlive this event. They are shared by all
        // ValriFenChoiceDialog instances.
        ValriFenChoiceDialog.countDown = event.countDown
        ValriFenChoiceDialog.availableNum = event.availableNum
        ValriFenChoiceDialog.videoAvailableNum = event.videoAvailableNum

        var spannableString: SpannableString? =
            dialog.getString(R.string.sollatix_left_times, ValriFenChoiceDialog.videoAvailableNum.toString())
                .let(::SpannableString)
        Log.w("BuglyLogUtil", "class: ValriFenChoiceDialog  ,key: setSpan  ,line: 72")
        // Everything but the final character is drawn at 1.5x. With a 5-character formatted text,
        // that covers indexes 0 to 3. The text must be non-empty so that length - 1 is a valid
        // end.
        spannableString!!.setSpan(
            RelativeSizeSpan(1.5f),
            0,
            spannableString!!.length - 1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        Log.w("BuglyLogUtil", "class: ValriFenChoiceDialog  ,key: setSpan  ,line: 74")
        // The last character, index 4 in that example, is drawn at half size.
        spannableString!!.setSpan(
            RelativeSizeSpan(0.5f),
            spannableString!!.length - 1,
            spannableString!!.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // video_times gets videoAvailableNum, and text_times below gets availableNum.
        dialog.requireView().findViewById<TextView>(LanlingR.id.video_times).text = spannableString

        // Same layout as the video count, applied to the text-sollatix count.
        spannableString = dialog.getString(R.string.sollatix_left_times, ValriFenChoiceDialog.availableNum.toString())
            .let(::SpannableString)
        Log.w("BuglyLogUtil", "class: ValriFenChoiceDialog  ,key: setSpan  ,line: 79")
        spannableString!!.setSpan(
            RelativeSizeSpan(1.5f),
            0,
            spannableString!!.length - 1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        Log.w("BuglyLogUtil", "class: ValriFenChoiceDialog  ,key: setSpan  ,line: 80")
        spannableString!!.setSpan(
            RelativeSizeSpan(0.5f),
            spannableString!!.length - 1,
            spannableString!!.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        dialog.requireView().findViewById<TextView>(LanlingR.id.text_times).text = spannableString

        // The two options get their click listeners only here, so they are wired once a recommend
        // event has filled the counts.
        CommonUtils.setOnClickListener(
            dialog.requireView().findViewById(LanlingR.id.video_sollatix),
            VideoSollatixClickListener(dialog)
        )
        CommonUtils.setOnClickListener(
            dialog.requireView().findViewById(LanlingR.id.text_sollatix),
            TextSollatixClickListener(dialog)
        )
    }

    /**
     * Reacts to batch events of any request tag, unlike ValriFenEventHandler, which ignores tags
     * other than its dialog's.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ValriFenBatchEvent) {
        // After a batch sollatix, counts are re-queried under the shared lock tag. The recommend
        // event that follows refreshes the labels above.
        SollatixRequests.sendRecommendRequest(ValriFenChoiceDialog.lock, "queryNum")
    }

}

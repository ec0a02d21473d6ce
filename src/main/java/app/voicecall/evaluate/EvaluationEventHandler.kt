/*
 * Routes evaluation-dialog events, delivered on the main thread, to the fragment given at
 * construction. A loaded choice event is stored on the rating bar through bindChoiceEvent. A
 * selection change redraws the tag list, and a submit event dismisses the dialog.
 */
package app.voicecall.evaluate

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.videocall.VideoCallEvaluateChoiceEvent
import com.obvovik.lanling.event.videocall.VideoCallEvaluateSubmitEvent
import com.obvovik.lanling.event.videocall.VideoCallEvaluationSelectEvent
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

class EvaluationEventHandler(fragment: VideoCallEvaluateDialogFragment) :
    SimpleEventHandler() {
    /**
     * Assigned once in init from the constructor argument.
     */
    val fragment: VideoCallEvaluateDialogFragment

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: VideoCallEvaluateChoiceEvent) {
        VideoCallEvaluateDialogFragment.bindChoiceEvent(fragment, e)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(v: VideoCallEvaluationSelectEvent) {
        fragment.evaluationAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: VideoCallEvaluateSubmitEvent) {
        fragment.dismiss()
    }

    init {
        this.fragment = fragment
    }
}

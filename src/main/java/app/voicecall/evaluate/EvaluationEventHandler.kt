package app.voicecall.evaluate

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.videocall.VideoCallEvaluateChoiceEvent
import com.obvovik.lanling.event.videocall.VideoCallEvaluateSubmitEvent
import com.obvovik.lanling.event.videocall.VideoCallEvaluationSelectEvent
import org.greenrobot.eventbus.ThreadMode
import w.b.a.l_2

/**
 * Forwards bus events to the evaluation dialog on the main thread, where its views may be touched.
 */
class EvaluationEventHandler(fragment: VideoCallEvaluateDialogFragment) :
    SimpleEventHandler() {
    val fragment: VideoCallEvaluateDialogFragment

    @l_2(threadMode = ThreadMode.MAIN)
    fun onEvent(e: VideoCallEvaluateChoiceEvent) {
        // Keeps the fetched choice lists as the rating bar's tag, where the rating listener reads
        // them.
        VideoCallEvaluateDialogFragment.bindChoiceEvent(fragment, e)
    }

    @l_2(threadMode = ThreadMode.MAIN)
    fun onEvent(v: VideoCallEvaluationSelectEvent) {
        fragment.evaluationAdapter.a.b()
    }

    @l_2(threadMode = ThreadMode.MAIN)
    fun onEvent(e: VideoCallEvaluateSubmitEvent) {
        fragment.S()
    }

    init {
        this.fragment = fragment
    }
}

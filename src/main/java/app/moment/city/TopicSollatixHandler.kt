/*
 * Plays a gift SVGA animation on the topic fragment's sollatix_svga view for each successful
 * MomentSollatixEvent from "topic_feed". It may also open the verify-and-voice dialog. The
 * fragment's giftDisposable holds the current load, so each new event cancels the previous one
 * before it starts.
 */
package app.moment.city

import android.view.View
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.moment.MomentSollatixEvent
import app.sollatix.launcher.SollatixDialogLauncher
import app.init2.GiftAnimManager
import app.room.effect.SvgaHelper
import app.util.CommonUtils
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopicSollatixHandler constructor(private val topicFragment: TopicMomentFragment) :
    SimpleEventHandler() {
    @Subscribe(
        threadMode = ThreadMode.MAIN
    ) fun onEvent(momentSollatixEvent: MomentSollatixEvent) {
        if (momentSollatixEvent.from != "topic_feed" || momentSollatixEvent.isFailed) return
        // Stops any earlier animation still loading, so only the latest sollatix plays.
        topicFragment.giftDisposable?.dispose()
        // Both the key and the view may be missing; either one skips the animation.
        val giftKey: String? = momentSollatixEvent.giftKey
        val view: SVGAImageView? = topicFragment.view
            ?.findViewById<View>(R.id.sollatix_svga) as SVGAImageView?
        val compositeDisposable: Disposable? = topicFragment.giftDisposable
        // If the key or view is null, the field becomes null. Otherwise the SVGA loads through
        // applySchedulers into the view, and errors go to SvgaHelper.logError.
        topicFragment.giftDisposable = if (giftKey != null && view != null) GiftAnimManager
            .loadSvga(giftKey)
            .compose(CommonUtils::applySchedulers)
            .subscribe({ svgaVideoEntity ->
                SvgaHelper.showSvga(
                    view,
                    compositeDisposable,
                    svgaVideoEntity
                )
            }, SvgaHelper::logError)
        else null
        // Shown only when the event asks for it, whether or not an animation started.
        if (momentSollatixEvent.showVerifyAndVoiceDialog) {
            SollatixDialogLauncher.showVerifyAndVoiceDialog(
                "fate_list_sollatix",
                true
            )
        }
    }
}

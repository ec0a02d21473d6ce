/*
 * Plays a gift SVGA animation on the recommend fragment's sollatix_svga view for each successful
 * MomentSollatixEvent from "feed". It may also open the verify-and-voice dialog. The loading
 * subscription is kept in the fragment's giftDisposable, so the next event or the fragment's
 * teardown can dispose it.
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

class RecommendSollatixHandler constructor(private val recommendFragment: RecommendMomentFragment) :
    SimpleEventHandler() {
    @Subscribe(
        threadMode = ThreadMode.MAIN
    ) fun onEvent(momentSollatixEvent: MomentSollatixEvent) {
        if (momentSollatixEvent.isFailed || momentSollatixEvent.from != "feed") return
        // Stops any earlier animation still loading, so only the latest sollatix plays.
        recommendFragment.giftDisposable?.dispose()
        // compositeDisposable is read after the dispose above, so showSvga receives the previous,
        // already disposed load.
        val giftKey: String? = momentSollatixEvent.giftKey
        val view: SVGAImageView? = recommendFragment.view
            ?.findViewById<View>(R.id.sollatix_svga) as SVGAImageView?
        val compositeDisposable: Disposable? = recommendFragment.giftDisposable
        // A null giftKey or missing view stores null and plays nothing. Otherwise the SVGA is
        // loaded through applySchedulers and shown in the view, and load errors go to
        // SvgaHelper.logError.
        recommendFragment.giftDisposable = if (giftKey != null && view != null) GiftAnimManager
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
        // The dialog depends only on the event flag, not on whether an animation started.
        if (momentSollatixEvent.showVerifyAndVoiceDialog) {
            SollatixDialogLauncher.showVerifyAndVoiceDialog(
                "fate_list_sollatix",
                true
            )
        }
    }
}

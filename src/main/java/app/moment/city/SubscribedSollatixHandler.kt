/*
 * Plays a gift SVGA animation on the subscribed fragment's sollatixSvga binding for each
 * successful MomentSollatixEvent from "follow_feed". It may also open the verify-and-voice dialog.
 * The loading subscription is kept in the fragment's disposable, so a later event can dispose it
 * first.
 */
package app.moment.city

import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.moment.MomentSollatixEvent
import com.obvovik.lanling.feature.moment.fragment.SubscribedMomentFragment
import app.sollatix.launcher.SollatixDialogLauncher
import app.init2.GiftAnimManager
import app.room.effect.SvgaHelper
import app.util.CommonUtils
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubscribedSollatixHandler constructor(private val fragment: SubscribedMomentFragment) :
    SimpleEventHandler() {
    @Subscribe(
        threadMode = ThreadMode.MAIN
    ) fun onEvent(momentSollatixEvent: MomentSollatixEvent) {
        if (momentSollatixEvent.isFailed || momentSollatixEvent.from != "follow_feed") return
        // Stops any earlier animation still loading, so only the latest sollatix plays.
        fragment.disposable?.dispose()
        val giftKey: String? = momentSollatixEvent.giftKey
        // The animation view comes from the fragment's view binding rather than a findViewById
        // lookup.
        val sollatixSvga: SVGAImageView? = fragment.viewBinding.sollatixSvga
        // Read after the dispose, so showSvga receives the earlier, already disposed subscription.
        val compositeDisposable: Disposable? = fragment.disposable
        // A null giftKey or view stores null and plays nothing. Otherwise the loaded entity is
        // shown, and errors are passed to SvgaHelper.logError.
        fragment.disposable = if (giftKey != null && sollatixSvga != null) GiftAnimManager
            .loadSvga(giftKey)
            .compose(CommonUtils::applySchedulers)
            .subscribe({ svgaVideoEntity ->
                SvgaHelper.showSvga(
                    sollatixSvga,
                    compositeDisposable,
                    svgaVideoEntity
                )
            }, SvgaHelper::logError)
        else null
        // The dialog depends only on the event flag, whatever happened with the animation.
        if (momentSollatixEvent.showVerifyAndVoiceDialog) {
            SollatixDialogLauncher.showVerifyAndVoiceDialog(
                "fate_list_sollatix",
                true
            )
        }
    }
}

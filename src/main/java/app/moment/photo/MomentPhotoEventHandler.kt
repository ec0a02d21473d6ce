/*
 * Routes two main-thread EventBus events into a photo viewer activity and ignores failed events of
 * either kind. A successful coin sollatix event goes to MomentPhotoActivity.onCoinSollatix, and
 * only when it carries the activity's request tag does it replace the SVGA subscription and maybe
 * launch a dialog. A successful moment detail event rebinds the moment.
 */
package app.moment.photo

import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.coin.CoinSollatixEvent
import com.obvovik.lanling.event.moment.detail.MomentDetailEvent
import com.obvovik.lanling.widget.photo.MomentPhotoActivity
import app.sollatix.launcher.SollatixDialogLauncher
import app.init2.GiftAnimManager
import app.room.effect.SvgaHelper
import app.util.CommonUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MomentPhotoEventHandler(private val activity: MomentPhotoActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinSollatixEvent) {
        if (event.isFailed) {
            return
        }
        // Runs for every successful sollatix, including ones this activity did not request, before
        // the tag check below.
        MomentPhotoActivity.onCoinSollatix(activity, event)

        if (event.isNotFromThisRequestTag(activity.requestTag)) {
            return
        }

        // Disposing first stops an earlier SVGA load from still drawing into the view once a new
        // one starts.
        activity.disposable?.dispose()
        // Becomes null when the event has no giftKey or the layout lacks the sollatix_svga view,
        // so no load stays tracked.
        activity.disposable = event.giftKey?.let { giftKey ->
            val finalSvgaImageView = activity.findViewById<SVGAImageView>(id.sollatix_svga)

            finalSvgaImageView?.let { finalSvgaImageView ->
                val finalDisposable = activity.disposable

                // The loaded SVGA is shown through SvgaHelper, and load errors are only logged.
                return@let GiftAnimManager.loadSvga(giftKey).compose(CommonUtils::applySchedulers).subscribe({
                    SvgaHelper.showSvga(finalSvgaImageView, finalDisposable, it)
                }, SvgaHelper::logError)
            }
        }

        if (event.showVerifyAndVoiceDialog) {
            SollatixDialogLauncher.instance.launch("fate_list_sollatix", true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MomentDetailEvent) {
        if (event.isFailed) {
            return
        }

        MomentPhotoActivity.bindMoment(activity, event.moment)
    }
}

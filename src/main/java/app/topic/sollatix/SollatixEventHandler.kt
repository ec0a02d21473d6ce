/*
 * Reacts on the main thread to moment sollatix events that come from the topic detail source. It
 * disposes the fragment's current gift animation subscription, loads the SVGA named by the event's
 * gift key, and plays it in the fragment's sollatix view. It can also open the verify-and-voice
 * dialog. The new subscription is stored back on the fragment, which disposes it when its view is
 * destroyed.
 */
package app.topic.sollatix

import app.sollatix.launcher.SollatixDialogLauncher
import app.init2.GiftAnimManager
import app.room.effect.SvgaHelper
import app.util.CommonUtils
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.moment.MomentSollatixEvent
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

class SollatixEventHandler(private val fragment: TopicFeedFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MomentSollatixEvent) {
        // Sollatix events from other sources are ignored here.
        if (event.from == "topic_detail") {
            fragment.disposable?.dispose();
            val key = event.giftKey;
            val svgaImageView = fragment.view?.findViewById<SVGAImageView>(R.id.sollatix_svga);
            // the animation gets the disposable that was current before this subscription
            val previousDisposable = fragment.disposable;
            // With no gift key or no sollatix view, the field is set to null and no animation
            // starts.
            fragment.disposable = if (key != null && svgaImageView != null) {
                GiftAnimManager.loadSvga(key)
                    .compose(CommonUtils::applySchedulers)
                    .subscribe({ entity: SVGAVideoEntity ->
                        SvgaHelper.showSvga(svgaImageView, previousDisposable, entity);
                    }, SvgaHelper::logError);
            } else {
                null
            };
            if (event.showVerifyAndVoiceDialog) {
                SollatixDialogLauncher.showVerifyAndVoiceDialog("fate_list_sollatix", true);
            }
        }
    }
}

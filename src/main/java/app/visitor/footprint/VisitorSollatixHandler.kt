package app.visitor.footprint

import app.sollatix.launcher.SollatixDialogLauncher
import app.init2.GiftAnimManager
import app.util.CommonUtils
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.sollatix.ValriFenBatchEvent
import io.reactivex.SingleTransformer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VisitorSollatixHandler(private val visitorFragment: VisitorFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ValriFenBatchEvent) {
        // Without the verify/voice dialog the sollatix animation plays. Otherwise the dialog opens
        // instead.
        if (!event.showVerifyAndVoiceDialog) {
            // Any earlier load is cancelled first, so repeated batch events never leave two loads
            // running into showSollatixSvga.
            visitorFragment.sollatixDisposable?.dispose()
            visitorFragment.sollatixDisposable = GiftAnimManager.loadSvga("sollatix.svga")
                    .compose(SingleTransformer<SVGAVideoEntity, SVGAVideoEntity> { CommonUtils.applySchedulers(it) })
                    .subscribe({
                        visitorFragment.showSollatixSvga(it)
                    }, {
                        // Load failures are only logged and nothing is shown.
                        visitorFragment.logError(it)
                    })
        } else {
            SollatixDialogLauncher.showVerifyDialog("visitor_list_sollatix", true)
        }
    }
}

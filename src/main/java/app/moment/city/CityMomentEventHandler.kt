/*
 * Reacts on the main thread to events that affect the same-city moment screen and forwards them to
 * its CityMomentFragment. A successful sollatix event from the city feed replaces the fragment's
 * gift animation subscription and may open a dialog through SollatixDialogLauncher. Preference,
 * profile and location-permission events re-check the permission layout with a reload. The guide
 * and recommend-list events coordinate through the fragment's goddessGuideReady and
 * recommendLoaded flags, so the task guide is scheduled once the list has loaded.
 */
package app.moment.city

import androidx.lifecycle.lifecycleScope
import app.sollatix.launcher.SollatixDialogLauncher
import app.init2.GiftAnimManager
import app.room.effect.SvgaHelper
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.conversation.GoddessMomentGuideEvent
import com.obvovik.lanling.event.fate.MainFatePreferenceUpdateEvent
import com.obvovik.lanling.event.moment.MomentSollatixEvent
import com.obvovik.lanling.event.moment.RecommendListEvent
import com.obvovik.lanling.event.user.ReqLocationPermissionSuccessEvent
import com.obvovik.lanling.event.user.UserSetProfileEvent
import app.util.CommonUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CityMomentEventHandler(private val fragment: CityMomentFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MomentSollatixEvent) {
        // Events that failed or came from a source other than city_feed are ignored, so gifts sent
        // elsewhere do not animate here.
        if (event.isFailed || event.from != "city_feed") {
            return
        }

        // The running animation is stopped before a replacement is loaded.
        fragment.disposable?.dispose()
        val giftKey = event.giftKey
        val svgaImageView = fragment.view?.findViewById<SVGAImageView>(R.id.sollatix_svga)
        // the disposable current before the new animation is subscribed
        val previousDisposable = fragment.disposable
        // With no gift key or no SVGA view the field is cleared and nothing loads; otherwise the
        // SVGA is loaded, scheduled by applySchedulers and shown in the view on success, and
        // errors go to SvgaHelper.logError.
        fragment.disposable = if (giftKey == null || svgaImageView == null) null else GiftAnimManager.loadSvga(giftKey).compose(CommonUtils::applySchedulers)
                .subscribe({ SvgaHelper.showSvga(svgaImageView, previousDisposable, it as SVGAVideoEntity) }, SvgaHelper::logError)
        if (event.showVerifyAndVoiceDialog) {
            SollatixDialogLauncher.instance.launch("fate_list_sollatix", true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MainFatePreferenceUpdateEvent) {
        fragment.refreshPermission(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserSetProfileEvent) {
        // A failed profile update leaves the layout untouched.
        if (event.isFailed) return
        fragment.refreshPermission(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReqLocationPermissionSuccessEvent) {
        fragment.refreshPermission(true)
    }

    /**
     * Sticky, so a guide event posted before this handler was bound is still delivered when it
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoddessMomentGuideEvent) {
        fragment.goddessGuideReady = true
        // If the list has already loaded, the guide is shown now; otherwise the RecommendListEvent
        // branch schedules it later.
        if (fragment.recommendLoaded) {
            fragment.showGoddessTaskGuide()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RecommendListEvent) {
        // Only replies to the fragment's own list request count, matched by the tag the fragment
        // gave to MomentCityListData.
        if (!event.isFromThisRequestTag(fragment.requestTag)) {
            return
        }
        fragment.recommendLoaded = true
        // The mission tip waits until the activity is resumed; nothing is scheduled if the
        // fragment has no activity.
        fragment.activity?.lifecycleScope?.launchWhenResumed(CityMomentShowMissionTip(fragment))
        fragment.showGoddessTaskGuide()
    }
}

package app.moment.city

import com.obvovik.lanling.feature.conversation.guide.GoddessGuideListener
import app.conversation.guide.GoddessMomentGuideConfig
import app.conversation.guide.runFirstStep
import com.obvovik.lanling.widget.guideview.GuideBuilder
import executor.MainHandler
import kotlinx.coroutines.CoroutineScope

/**
 * After 300 ms shows the guide on the first comment view, once per armed flag;
 * the shown guide is passed on to [runFirstStep] 5 s later.
 */
internal fun CityMomentFragment.runGoddessTaskGuide() {
    MainHandler.handler.postDelayed(
        {
            if (!goddessGuideReady) return@postDelayed
            // The flag is cleared before the view and activity lookups, so a failed lookup still
            // uses up this one showing.
            goddessGuideReady = false
            val view = findFirstCommentView() ?: return@postDelayed
            // The fragment may be detached by the time the 300 ms delay ends; then no guide is
            // shown.
            val activity = activity ?: return@postDelayed
            val guideBuilder = GuideBuilder().apply {
                setTargetView(view)
                setAlpha(0)
                configuration.outsideTouchable = false
                configuration.autoDismiss = true
                setAutoDismiss(true)
                configuration.overlayTarget = true
                setOutsideTouchable(false)
                addOverlay(GoddessMomentGuideConfig())
                addListener(GoddessGuideListener())
            }
            val guide = guideBuilder.build()
            guide.show(activity)
            MainHandler.handler.postDelayed({ runFirstStep(guide) }, 5000)
        },
        300,
    )
}

/** The block showGoddessTaskGuide runs once the fragment's activity is resumed. */
internal fun CityMomentShowGoddessTaskGuide(fragment: CityMomentFragment): suspend CoroutineScope.() -> Unit =
    { fragment.runGoddessTaskGuide() }

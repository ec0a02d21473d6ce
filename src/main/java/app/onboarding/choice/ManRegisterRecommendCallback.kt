package app.onboarding.choice

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import callback.ResultCallback
import com.obvovik.lanling.event.sollatix.ManRegisterSollatixRecommendEvent
import e.i0.app.init.ActivityHolder

/**
 * Opens the pick-girls-to-greet dialog with the recommendation just received. The event is posted
 * once the dialog has started, when its SollatixEventHandler is bound and fills the pairs.
 */
class ManRegisterRecommendCallback : ResultCallback<ManRegisterSollatixRecommendEvent> {

    override fun onSuccess(result: ManRegisterSollatixRecommendEvent) {
        val activity = ActivityHolder.getInstance().activity ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        val dialog = UserSchoolgirlChoiceDialog()
        dialog.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_START) {
                    source.lifecycle.removeObserver(this)
                    result.post()
                }
            }
        })
        dialog.show(activity.supportFragmentManager, "UserSchoolgirlChoiceDialog")
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }
}

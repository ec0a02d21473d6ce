/*
 * Closes AddCommonWordsActivity after a common word is added or updated successfully, showing the
 * event's toast first. Failed events are ignored, so the activity stays open.
 */
package app.words.events

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.words.CommonWordAddEvent
import com.obvovik.lanling.event.words.CommonWordUpdateEvent
import com.obvovik.lanling.feature.words.AddCommonWordsActivity
import e.i0.app.init.ToastHelper

class CommonWordEventHandler(private val activity: AddCommonWordsActivity) : SimpleEventHandler() {

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onEvent(event: CommonWordAddEvent) {
        if (event.isFailed) return

        ToastHelper.getInstance().showToast(event.toast, true)
        activity.finish()
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onEvent(event: CommonWordUpdateEvent) {
        // Handled the same way as an addition: nothing happens on failure, otherwise the toast is
        // shown and the activity finishes.
        if (event.isFailed) return

        ToastHelper.getInstance().showToast(event.toast, true)
        activity.finish()
    }
}

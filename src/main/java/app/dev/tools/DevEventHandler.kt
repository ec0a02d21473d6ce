/*
 * Reacts on the main thread to two bus events for a developer console controller. A branch list
 * refills the controller's environment adapter and opens its bottom sheet. A logout that matches
 * the controller's request tag saves the controller's host and key to the basic preferences once
 * logout finishes.
 */
package app.dev.tools

import e.i0.app.init.ToastHelper
import app.util.CommonUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.app.AppHelper
import com.obvovik.lanling.event.develop.BranchHeaderEvent
import com.obvovik.lanling.event.login.LogoutEvent
import com.obvovik.lanling.feature.developer.DevelopConsoleController
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

class DevEventHandler(private val controller: DevelopConsoleController) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BranchHeaderEvent) {
        controller.envAdapter.setItems(event.branchs)
        controller.envAdapter.notifyDataSetChanged()
        controller.bottomSheet.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogoutEvent) {
        // Logout events from other requests are ignored, so only a logout this console started
        // saves the switch.
        if (event.isNotFromThisRequestTag(controller.requestTag)) {
            return
        }
        // store the chosen environment once the logout cleanup has run
        AppHelper.afterLogout(Runnable {
            ToastHelper.getInstance().showToast("切换成功，请重启 App 生效", true)
            CommonUtils.getBasicPreferences().edit().putString("key_dev_mode_host", controller.host).apply()
            CommonUtils.getBasicPreferences().edit().putString("key_dev_mode_neteast_key", controller.neteaseKey).apply()
        })
    }
}

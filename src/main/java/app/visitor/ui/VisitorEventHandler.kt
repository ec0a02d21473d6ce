package app.visitor.ui

import app.privilege.openvip.PrivilegeOpenVipDialog
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.myprivilege.PrivilegeProductData
import com.obvovik.lanling.feature.visitor.VisitorHistoryActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The VIP products asked for from the visitor page open the VIP dialog. */
class VisitorEventHandler(private val activity: VisitorHistoryActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PrivilegeProductData) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) {
            return
        }
        PrivilegeOpenVipDialog.show(activity.supportFragmentManager, event, "visitor_page")
    }
}

/*
 * On the main thread, replaces the activity adapter's data with the event's VIP list and redraws
 * it; failed events are ignored, leaving the current list shown.
 */
package e.i0.d.j.k1.vip.event

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.vip.MyVipProductListEvent
import com.obvovik.lanling.feature.vip.activity.NewMineVipActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyVipProductEventHandler(private val activity: NewMineVipActivity) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MyVipProductListEvent) {
        if (event.isFailed) {
            return
        }
        activity.adapter.setData(event.myVipList)
        activity.adapter.adapter.notifyDataSetChanged()
    }
}

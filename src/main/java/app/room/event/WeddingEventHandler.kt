/*
 * Pushes wedding updates from the event bus into a LantaRenMarryFragment on the main thread. A
 * private info event sets the title, the total charm and the countdown. The two smaller events
 * update only the charm text or only the countdown.
 */
package app.room.event

import android.widget.TextView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.room.WeddingAllCharmEvent
import com.obvovik.lanling.event.room.WeddingEndTimeEvent
import com.obvovik.lanling.feature.room.data.wedding.WeddingPrivateInfo
import com.obvovik.lanling.feature.room.fragment.LantaRenMarryFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeddingEventHandler(private val fragment: LantaRenMarryFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WeddingPrivateInfo) {
        // The binding is fetched from the fragment anew on each event rather than being cached.
        val binding = fragment.getBinding()
        binding.tvTitle.text = event.title
        (fragment.tvAllCharm.value as TextView).text = event.allCharm
        // The countdown gets the milliseconds remaining until endTime; for example, an endTime
        // 60000 ms after now passes 60000. An endTime already in the past passes a negative value.
        fragment.startCountdown(event.endTime - System.currentTimeMillis())

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WeddingAllCharmEvent) {
        (fragment.tvAllCharm.value as TextView).text = event.allCharm
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WeddingEndTimeEvent) {
        // The countdown is restarted from the new endTime using the same subtraction as the
        // private info handler.
        fragment.startCountdown(event.endTime - System.currentTimeMillis())
    }
}

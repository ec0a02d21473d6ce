/*
 * Handles GirlLimitGiftTimeEvent for a GirlSaveDialogFragment. When time remains, it clears
 * isExpired and starts a one-second countdown on the main thread. Each tick goes to
 * GirlSaveDialogFragment.updateCountDown along with a mutable LongRef that starts at the remaining
 * time. Otherwise it sets isExpired and shows a fixed expiry text. In both cases it then picks
 * giftType from the limited gift count.
 */
package app.chat.calldialog

import android.widget.TextView
import app.request.EventRequestFactory
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.intimacy.GirlLimitGiftTimeEvent
import com.obvovik.lanling.feature.chat.fragment.GirlSaveDialogFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.jvm.internal.Ref
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GirlLimitGiftHandler(private val fragment: GirlSaveDialogFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GirlLimitGiftTimeEvent) {
        if (EventRequestFactory.getRemainingTime("getInstance().serverCurrentTime", event.relationOptimize.endTime) > 0) {
            fragment.isExpired = false
            // The `!!` throws if the fragment has no view when the event arrives.
            val locationText: TextView = fragment.view?.findViewById<TextView>(R.id.tvCountdown)!!
            val leftTime = EventRequestFactory.getRemainingTime("getInstance().serverCurrentTime", event.relationOptimize.endTime)
            val countDownMillis = Ref.LongRef()
            countDownMillis.element = leftTime
            // The previous countdown is disposed first, so repeated events never leave two timers
            // writing to the same TextView.
            fragment.countDownDisposable?.dispose()
            // An initial delay of 0 emits tick 0 at once, then one tick every 1000 ms.
            fragment.countDownDisposable = Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { tick ->
                        GirlSaveDialogFragment.updateCountDown(countDownMillis, fragment, locationText, tick)

                    }
        } else {
            fragment.isExpired = true
            val locationText: TextView = fragment.view?.findViewById<TextView>(R.id.tvCountdown)!!
            locationText.text = "体验资格已到期"
        }

        // A count of 2 gives "limit01" and a count of 1 gives "limit02". Any other count leaves
        // giftType unchanged.
        if (event.relationOptimize.limitedTimeGiftCount == 2) {
            fragment.giftType = "limit01"
        } else if (event.relationOptimize.limitedTimeGiftCount == 1) {
            fragment.giftType = "limit02"
        }
    }
}

/*
 * Runs a one-second countdown for the turntable dialog each time a countdown event for that
 * dialog's request tag arrives on the main thread. It replaces any ticker already running and
 * hands every tick to IntimacyTurntableDialog.updateCountDown.
 */
package app.chat.dialog

import android.widget.TextView
import app.request.EventRequestFactory
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.chat.relationship.DRManRetainGiftCountDownEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class CountdownEventHandler(val fragment: IntimacyTurntableDialog) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DRManRetainGiftCountDownEvent) {
        // Events raised for other request tags are dropped, so another dialog's countdown cannot
        // restart this one.
        if (event.isNotFromThisRequestTag(fragment.requestTag)) return
        val countdown = fragment.view?.findViewById<TextView>(id.tvCountdown)!!
        val current = Ref.LongRef().apply { element = EventRequestFactory.timeUntil("getInstance().serverCurrentTime", event.endTime) }
        // Disposing first keeps at most one interval alive; without it, a repeated event would
        // leave the old ticker updating the same TextView.
        fragment.disposable?.dispose()
        // The first tick (value 0) fires at once and then one fires per second; observeOn moves
        // each tick to the main thread before the view is touched.
        fragment.disposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { IntimacyTurntableDialog.updateCountDown(current, fragment, countdown, it) })
    }
}

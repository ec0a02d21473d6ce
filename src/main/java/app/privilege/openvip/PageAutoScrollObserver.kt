/*
 * Receives ticks and moves the dialog's privilege ViewPager2 forward one page per tick, wrapping
 * to the first page after the last. The Disposable it gets on subscription is stored on the dialog
 * so the dialog can stop the ticks.
 */
package app.privilege.openvip

import androidx.viewpager2.widget.ViewPager2
import com.obvovik.lanling.R.id
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PageAutoScrollObserver(
    val dialog:PrivilegeOpenVipDialog
) : Observer<Long> {
    override fun onSubscribe(d: Disposable) {
        this.dialog.countdownSubscription = d
    }

    override fun onNext(positionDispose: Long) {
        val viewPager =  this.dialog.requireView().findViewById<ViewPager2>(id.open_vip_viewpager)
        val currentPosition = viewPager.currentItem
        // The tick value is ignored. With 3 pages, item 2 wraps to 0 and item 1 moves to 2.
        val nextPos = if (currentPosition == this.dialog.memberExplainAdapter.itemCount - 1) {
            0
        } else {
            viewPager.currentItem + 1
        }
        viewPager.setCurrentItem(nextPos)
    }

    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }
}

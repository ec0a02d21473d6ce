/*
 * Takes the sky-light events delivered by EventBus and applies each one to the dialog fragment.
 * Index and pool responses refresh what the fragment shows. Make-wish responses update the
 * remaining count and either store the awards or show the not-enough-chances state. Wish clicks
 * start a draw through tryDrawWish. A successful payment requests the index again with wishToken,
 * and the reply comes back here as an AVRoomSkyLightIndexEvent.
 */
package app.rx.silent

import android.text.TextUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.belvovex.AVRoomMakeWishAgainClickEvent
import com.obvovik.lanling.event.family.belvovex.AVRoomMakeWishClickEvent
import com.obvovik.lanling.event.family.belvovex.AVRoomSkyLightAwardNoticeEvent
import com.obvovik.lanling.event.family.belvovex.AVRoomSkyLightIndexEvent
import com.obvovik.lanling.event.family.belvovex.AVRoomSkyLightMakeWishEvent
import com.obvovik.lanling.event.family.belvovex.LuckRoomPoolEvent
import com.obvovik.lanling.feature.family.luckyou.fragment.BelvoVexDialogFragment
import com.obvovik.pay.event.PayEvent
import e.i0.app.init.ToastHelper
import belvovex.skylight.request.requestSkyLightIndex
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

/**
 * Routes sky-light events to one BelvoVexDialogFragment. Every handler runs on the main thread
 * because each one touches views or adapter data.
 */
class BelvoVexDialogEventHandler(private val fragment: BelvoVexDialogFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AVRoomSkyLightIndexEvent) {
        fragment.showData(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AVRoomSkyLightAwardNoticeEvent) {
        // The fragment's broadcast toggle is set from the server's reply, so it changes only after
        // the request succeeds; the toast then reports the new state.
        fragment.toggleBroadcast(event.result)
        if (event.result) {
            ToastHelper.getInstance().showToast("公屏中奖消息对外展示", true)
        } else {
            ToastHelper.getInstance().showToast("公屏中奖消息对外隐藏", true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AVRoomSkyLightMakeWishEvent) {
        if (!TextUtils.isEmpty(event.remainWishCount.toString())) {
            fragment.countRemainsView.text = event.remainWishCount.toString()
            fragment.remainWishCount = event.remainWishCount.toInt()
        }
        // An empty award list sets pendingResults to null so awards from an earlier draw cannot be
        // used again.
        if (event.awardList.size > 0) {
            fragment.pendingResults = event.awardList
        } else {
            fragment.pendingResults = null
            fragment.showNotEnoughChances()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent) {
        if (event.isSuccess) {
            requestSkyLightIndex(fragment.wishToken)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AVRoomMakeWishAgainClickEvent) {
        // A repeat click keeps the wishCost stored by the last make-wish click.
        fragment.tryDrawWish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AVRoomMakeWishClickEvent) {
        fragment.wishCost = event.count
        fragment.tryDrawWish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LuckRoomPoolEvent) {
        fragment.giftAdapter.updateDataList(event.coinGiftProducts)
        // The adapter's list is replaced in full, so the whole RecyclerView is redrawn.
        fragment.giftAdapter.notifyDataSetChanged()
    }

}

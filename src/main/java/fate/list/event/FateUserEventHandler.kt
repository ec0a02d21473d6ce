/*
 * Routes EventBus events to the fate user list on the main thread. List result events go to the
 * list helper. A successful sollatix event marks the matching loaded items and redraws their rows
 * through the adapter. With no data source, loader or store, the sollatix event changes nothing.
 */
package fate.list.event

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.coin.CoinSollatixEvent
import com.obvovik.lanling.event.fate.MainFateUserListEvent
import com.obvovik.lanling.feature.fate.model.MainFateUserItem
import app.list.ListData
import app.list.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FateUserEventHandler(private val listHelper: FateUserListHelper,
                           private val dataSource: ListData<MainFateUserItem, Any>?,
                           private val adapter: MultiTypeAdapter<MainFateUserItem>) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onEvent(event: MainFateUserListEvent) {
        listHelper.handleEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onEvent(event: CoinSollatixEvent) {
        // A failed sollatix leaves every item unchanged.
        if (event.isFailed) return
        // Every stored item with a matching user uid is flagged, not only the first one, and each
        // is passed to updateItem with its index in the store.
        dataSource?.loader?.store?.forEachIndexed { index, item ->
            if (item.user.uid == event.uid) {
                item.yetSollatix = true
                adapter.updateItem(index, item)
            }
        }
    }
}

/*
 * Mirrors FansToFriendHandler for the friend list, on the main thread. FriendListEvent results go
 * to the page, and a FriendToFansEvent inserts its item at the top without a toast. A follow shows
 * a toast, removes the user with the matching uid and posts a FansToFriendEvent with that item,
 * which FansToFriendHandler adds to the fans list. Unfollow events are ignored here.
 */
package app.friend.ui2

import android.text.TextUtils
import e.i0.app.init.ToastHelper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.friend.FansToFriendEvent
import com.obvovik.lanling.event.friend.FriendListEvent
import com.obvovik.lanling.event.friend.FriendToFansEvent
import com.obvovik.lanling.event.user.SubscribeUserEvent
import com.obvovik.lanling.feature.friend.model.FriendItem
import app.list.ListData
import app.list.MultiTypeAdapter as RecyclerListAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FriendToFansHandler(private val page: FriendListPage, private val loader: ListData<FriendItem, Any>?, private val adapter: RecyclerListAdapter<FriendItem>) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FriendListEvent) {
        page.onFriendListEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FriendToFansEvent) {
        // This is the receiving end of FansToFriendHandler's unfollow path.
        loader?.data?.list?.add(0, event.item)
        adapter.notifyItemInserted(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeUserEvent) {
        if (event.subscribe) {
            ToastHelper.getInstance().showToast("关注成功", true)
            // a followed user leaves this list and is announced as a new friend
            loader?.data?.list?.forEachIndexed { index, item ->
                if(TextUtils.equals(item.user.uid, event.uid)){
                    // The row is removed by object, while the adapter is told the index found by
                    // forEachIndexed.
                    loader.data?.list?.remove(item)
                    adapter.notifyItemRemoved(index)
                    FansToFriendEvent(item).post()
                }
            }
        }
    }
}

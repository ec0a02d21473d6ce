/*
 * Keeps the fans list in step with follow changes, with every handler run on the main thread by
 * EventBus. FriendListEvent results go to the page. A FansToFriendEvent puts its item at the top
 * of the list and shows a toast. An unfollow removes the matching user and reposts the item as a
 * FriendToFansEvent, which FriendToFansHandler inserts into its own list, so the two handlers move
 * users between the two lists.
 */
package app.friend.ui2

import android.content.Context
import android.text.TextUtils
import e.i0.app.init.ToastHelper
import com.weldeto.haitangjiaoyou.R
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

class FansToFriendHandler(private val page: FansListPage, private val loader: ListData<FriendItem, Any>?, private val adapter: RecyclerListAdapter<FriendItem>, private val context: Context) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FriendListEvent) {
        page.onFriendListEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FansToFriendEvent) {
        // The list changes first so that when the adapter is told about position 0, the new item
        // is already there.
        loader?.data?.list?.add(0, event.item)
        adapter.notifyItemInserted(0)
        ToastHelper.getInstance().showToast(context.getString(R.string.friend_fans_to_friend_toast), true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeUserEvent) {
        // A follow only shows a fixed toast; this list changes only on unfollow.
        if (event.subscribe) {
            ToastHelper.getInstance().showToast("关注成功", true)
            return
        }
        // an unfollowed user leaves this list and is announced as a fan again
        loader?.data?.list?.forEachIndexed { index, item ->
            if(TextUtils.equals(event.uid, item.user.uid)){
                loader.data?.list?.removeAt(index)
                adapter.notifyItemRemoved(index)
                // The same FriendItem object that was removed here is what the friend list
                // receives.
                FriendToFansEvent(item).post()
            }
        }
    }
}

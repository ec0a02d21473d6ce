/*
 * Keeps the subscribe list in step on the main thread. It forwards FriendListEvent results to the
 * page and shows a toast on follow. On unfollow it removes the matching user's row, and unlike the
 * other two handlers it posts no event for another list.
 */
package app.friend.ui2

import android.text.TextUtils
import e.i0.app.init.ToastHelper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.friend.FriendListEvent
import com.obvovik.lanling.event.user.SubscribeUserEvent
import com.obvovik.lanling.feature.friend.model.FriendItem
import app.list.ListData
import app.list.MultiTypeAdapter as RecyclerListAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubscribeHandler(private val page: SubscribeListPage, private val loader: ListData<FriendItem, Any>?, private val adapter: RecyclerListAdapter<FriendItem>) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FriendListEvent) {
        page.onFriendListEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeUserEvent) {
        if(event.subscribe){
            ToastHelper.getInstance().showToast("关注成功", true)
        }else{
            // TextUtils.equals compares uids null-safely and counts two nulls as equal.
            loader?.data?.list?.forEachIndexed { index, item ->
                if(TextUtils.equals(event.uid, item.user.uid)){
                    loader.data?.list?.removeAt(index)
                    adapter.notifyItemRemoved(index)
                }
            }
        }
    }
}

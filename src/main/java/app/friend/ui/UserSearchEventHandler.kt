/*
 * Hands each user search result, received on the main thread, to
 * UserSearchActivity.showSearchResult for the activity this handler was built with.
 */
package app.friend.ui

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.friend.UserSearchResultEvent
import com.obvovik.lanling.feature.friend.activity.UserSearchActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserSearchEventHandler(private val activity: UserSearchActivity) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserSearchResultEvent) {
        UserSearchActivity.showSearchResult(activity, event.user)
    }
}

/*
 * Reacts on the main thread to picks from the fans-or-friends list of FriendListActivity. In
 * select mode a pick invites that user to the activity's family. The invite's outcome comes back
 * as a FamilyInviteEvent, which shows a toast and, on success, closes the activity. Outside select
 * mode, a pick from the fans list sends a subscribe request, and any other pick opens that user's
 * page.
 */
package app.friend.ui

import e.i0.app.config.ApiUrls
import e.i0.app.init.ToastHelper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.FamilyInviteEvent
import com.obvovik.lanling.event.friend.FansOrFriendSelectEvent
import com.obvovik.lanling.event.user.SubscribeUserEvent
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.friend.activity.FriendListActivity
import com.obvovik.lanling.router.Router
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FriendListEventHandler(private val activity: FriendListActivity) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FansOrFriendSelectEvent) {
        if (activity.selectMode) {
            // A blank familyId, such as one of only whitespace, skips the invite with no message.
            if (!activity.familyId.isBlank()) {
                FamilyData.inviteUser(activity.lock, event.item.user.uid, activity.familyId)
            }
        }
        else {
            when {
                event.isFans -> {
                    // Each request gets a fresh tag object and sends the uid with subscribe=true
                    // as query data; SubscribeUserEvent is the event type the request is built
                    // with.
                    val requestTag = Any()
                    val uid = event.item.user.uid
                    val request = JsonEventRequest(requestTag, SubscribeUserEvent::class.java)
                    val requestData = request.requestData
                    requestData.setRequestUrl(ApiUrls.SUBSCRIBE_USER)
                    requestData.addQueryData("uid", uid)
                    requestData.addQueryData("subscribe", true)
                    request.enqueue()
                }
                else -> {
                    Router.getInstance().openUserActivity(activity, event.item.user, from = "contact")
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyInviteEvent) {
        if (event.result) {
            ToastHelper.getInstance().showToast("邀请成功!", true)
            activity.finish()
        } else {
            ToastHelper.getInstance().showToast("邀请好友失败!", true)
        }
    }
}

/*
 * Closes the nickname editor with a review toast once its own profile-update request succeeds, and
 * ignores failed or foreign replies.
 */
package app.profile.handler

import e.i0.app.init.ToastHelper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.user.UserSetProfileEvent
import com.obvovik.lanling.feature.profile.activity.UserNameEditActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserNameEventHandler(private val activity: UserNameEditActivity
) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserSetProfileEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTagHolder) || event.isFailed) {
            return
        }
        ToastHelper.getInstance().showToast("昵称审核中，通过后即可使用", true)
        activity.finish()
    }
}

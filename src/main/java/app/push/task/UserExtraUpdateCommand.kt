/*
 * Finishes first, then applies the push's "user" object to three holders in turn: the session, a
 * freshly built User stored in UserManager, and UserExtra's basic info. It then posts
 * UserExtraUpdateEvent.
 */
package app.push.task

import app.push.action.BaseJsonAction
import app.user.UserManager
import app.user.UserSession
import com.obvovik.base.model.User
import com.obvovik.lanling.event.user.UserExtraUpdateEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import `in`.srain.cube.request.JsonData

class UserExtraUpdateCommand(private val jsonData: JsonData) : BaseJsonAction(jsonData) {

    override fun execute() {
        finish()

        val userInfo: JsonData = jsonData.optJson("user")
        UserSession.instance.update(userInfo)

        val user: User = User.fromJson(userInfo)
        UserManager.instance.user = user

        val extra: UserExtra = UserExtra.getInstance()
        extra.updateBasicInfo(userInfo)

        // Posted last so that listeners see all three holders already updated.
        UserExtraUpdateEvent().post()

    }
}

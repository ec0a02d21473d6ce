/*
 * Finishes first, then parses the "user" object into a User for UserManager. The same raw JSON
 * object then updates UserSession, so both stores get the same push data.
 */
package app.push.task

import app.push.action.BaseJsonAction
import app.user.UserSession
import app.user.UserManager
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

/**
 * 更新用户
 */
class UserUpdatePush (val jsonData: JsonData): BaseJsonAction(jsonData){
    override fun execute() {
        finish()
        val eventUserMessage = jsonData.optJson("user")
        val eventUser = User.fromJson(eventUserMessage)
        UserManager.instance.updateUser(eventUser)
        UserSession.update(eventUserMessage)
    }
}

/*
 * Finishes first, then applies the push's "data" object to the shared UserExtra instance and
 * afterwards posts AppUserConfigUpdateEvent.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.AppUserConfigUpdateEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import `in`.srain.cube.request.JsonData

/**
 * 用户配置更新
 */
class UserConfigUpdateCommand(private val jsonData: JsonData) : BaseJsonAction(jsonData) {

    override fun execute() {
        finish()
        val userExtra = UserExtra.getInstance()
        val data = jsonData.optJson("data")
        // The update comes before the event so that listeners read the new config.
        userExtra.updateFromConfig(data)

        AppUserConfigUpdateEvent().post()
    }

}

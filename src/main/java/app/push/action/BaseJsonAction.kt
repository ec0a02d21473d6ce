package app.push.action

import app.base.push.event.ServerEventDispatcher
import `in`.srain.cube.request.JsonData
import org.json.JSONObject

/**
 * One server push command built from its json. ServerEventDispatcher runs the commands one at a
 * time: the next one starts once this one calls finish() or complete().
 */
abstract class BaseJsonAction(val data: JsonData) {

    /** The command body under "payload". */
    val payload: JsonData = data.optJson("payload")

    /** The user config values a user must have to be shown this command ("visibleCondition"). */
    val visibleCondition: JSONObject = data.optJson("visibleCondition").optMapOrNew()

    val visibleConditionEmpty: Boolean
        get() = visibleCondition.length() == 0

    open fun execute() {
        takeAction()
    }

    open fun takeAction() {
    }

    fun finish() {
        ServerEventDispatcher.onFinished(this)
    }

    fun complete() {
        finish()
    }
}

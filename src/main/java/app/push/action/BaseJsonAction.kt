package app.push.action

import `in`.srain.cube.request.JsonData
import org.json.JSONObject

/**
 * One server push command built from its json. ServerEventDispatcher runs the commands of a push
 * in order; a command calls finish() or complete() when it is done, which the dispatcher doesn't
 * wait for.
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
    }

    fun complete() {
        finish()
    }
}

package app.push.action

import app.base.push.event.ServerEventDispatcher
import `in`.srain.cube.request.JsonData

/**
 * One server push command built from its json. ServerEventDispatcher runs the commands one at a
 * time: the next one starts once this one calls finish() or complete().
 */
abstract class BaseJsonAction(val data: JsonData) {

    /** The command body under "payload". */
    val payload: JsonData = data.optJson("payload")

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

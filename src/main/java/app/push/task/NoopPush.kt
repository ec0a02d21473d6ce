package app.push.task

import app.push.action.BaseJsonAction
import `in`.srain.cube.request.JsonData

/**
 * 不做任何处理
 */
class NoopPush(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    /**
     * Accepts any payload and takes no action.
     */
    override fun execute() {
        finish()
    }
}

/*
 * Posts the whole push JsonData as a BuoyListFloatingViewEvent, then calls complete() right away
 * without waiting on any subscriber.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.user.BuoyListFloatingViewEvent
import `in`.srain.cube.request.JsonData

class BuoyListPushTask(val jsonData: JsonData) : BaseJsonAction(jsonData) {

    override fun execute() {
        BuoyListFloatingViewEvent(jsonData).post()
        complete()
    }
}

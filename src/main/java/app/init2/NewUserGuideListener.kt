/*
 * Handles a finished request by treating its result as a NoReceiverJsonEvent, updating the shared
 * UserExtra from its JSON and then posting NewUserGuideDialogEvent. A null result or null JSON
 * does nothing, a result of another type throws ClassCastException, and failures are ignored.
 */
package app.init2

import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.lanling.event.newuser.NewUserGuideDialogEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import `in`.srain.cube.request.FailData
import request.listener.RequestFinishListener

class NewUserGuideListener : RequestFinishListener<Any> {

    override fun onRequestFinish(data: Any?) {
        (data as NoReceiverJsonEvent?)?.jsonData?.let { it ->
            UserExtra.getInstance().updateFromConfig(it).also {
                //打开弹窗
                NewUserGuideDialogEvent().post()
            }
        }
    }

    override fun onRequestFail(data: FailData?) {
    }
}

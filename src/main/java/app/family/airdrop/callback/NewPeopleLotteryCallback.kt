/*
 * Adapts a request-finish callback to a ResultCallback: a failure passes on the exception from
 * FailData, and a finish casts the reply to NewPeopleExclusiveLotteryStatus, throwing
 * ClassCastException if it is another type.
 */
package app.family.airdrop.callback

import com.obvovik.lanling.event.gift.NewPeopleExclusiveLotteryStatus
import `in`.srain.cube.request.FailData
import lib.base.core.request.RequestFinishCallback
import callback.ResultCallback

class NewPeopleLotteryCallback(private val emitter: ResultCallback<NewPeopleExclusiveLotteryStatus>) :
    RequestFinishCallback {
    override fun onRequestFail(failData: FailData) {
        emitter.onError(failData.exception)
    }

    override fun onRequestFinish(data: Any) {
        val eventStatus = data as NewPeopleExclusiveLotteryStatus
        emitter.onSuccess(eventStatus)
    }
}

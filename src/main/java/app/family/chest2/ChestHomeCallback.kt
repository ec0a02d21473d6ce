package app.family.chest2

import com.obvovik.lanling.event.family.FamilyChestHomeEvent

import `in`.srain.cube.request.FailData

import lib.base.core.request.RequestFinishCallback as RequestFinishHandler
import callback.ResultCallback

/**
 * Adapts request results to ResultCallback. A failure passes its exception to onError, and a
 * result is cast to FamilyChestHomeEvent before onSuccess.
 */
class ChestHomeCallback(private val callback: ResultCallback<FamilyChestHomeEvent>) : RequestFinishHandler {

    override fun onRequestFail(failData: FailData) {
        callback.onError(failData.exception)
    }

    override fun onRequestFinish(data: Any) {
        callback.onSuccess(data as FamilyChestHomeEvent)
    }
}

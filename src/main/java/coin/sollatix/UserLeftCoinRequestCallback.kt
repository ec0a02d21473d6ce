package coin.sollatix

import com.obvovik.lanling.event.coin.UserLeftCoinEvent
import callback.ResultCallback
import `in`.srain.cube.request.FailData
import request.listener.RequestFinishListener

/**
 * Adapts request results to ResultCallback. A failure passes on only its exception, and a success
 * passes the event unchanged.
 */
class UserLeftCoinRequestCallback(val callback: ResultCallback<in UserLeftCoinEvent>) : RequestFinishListener<UserLeftCoinEvent>{

    override fun onRequestFail(failData: FailData) {
        callback.onError(failData.exception)
    }

    override fun onRequestFinish(data: UserLeftCoinEvent) {
        callback.onSuccess(data)
    }
}

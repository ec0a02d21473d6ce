package coin.sollatix

import com.obvovik.lanling.event.coin.UserLeftCoinEvent
import callback.ResultCallback as ResultCallback2
import `in`.srain.cube.request.FailData
import request.listener.RequestFinishListener

/**
 * Adapts request results to ResultCallback2. A failure passes on only its exception, and a success
 * passes the event unchanged.
 */
class UserLeftCoinRequestCallback(val callback: ResultCallback2<in UserLeftCoinEvent>) : RequestFinishListener<UserLeftCoinEvent>{

    override fun onRequestFail(failData: FailData) {
        callback.onError(failData.exception)
    }

    override fun onRequestFinish(data: UserLeftCoinEvent) {
        callback.onSuccess(data)
    }
}

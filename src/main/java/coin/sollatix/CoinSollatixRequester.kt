/*
 * Sends a request to the sollatix URL with the target uid and the source and from values as query
 * data, tagged with the caller's tag. When it finishes, the handler posts a MomentSollatixEvent
 * with the response uid, unless the response sets showVerifyAndVoiceDialog. The companion holds
 * one shared instance. Both static helpers delegate to it, and the second turns a null source into
 * an empty string.
 */
package coin.sollatix

import e.i0.app.config.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.CoinSollatixEvent
import com.obvovik.lanling.event.moment.MomentSollatixEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.RequestData
import request.listener.RequestFinishListener

class CoinSollatixRequester{
    internal class CoinSollatixRequestFinishHandler(val requestTag : Any,val from : String) : RequestFinishListener<CoinSollatixEvent>{
        override fun onRequestFinish(data: CoinSollatixEvent) {
            // MomentSollatixEvent is posted only when the server does not ask for the
            // verify-and-voice dialog. It reuses the caller's tag and from.
            if(!data.showVerifyAndVoiceDialog){
                var momentSollatixEvent = MomentSollatixEvent(requestTag,data.uid,from,null)
                momentSollatixEvent.post()
            }
        }
        /**
         * A failure is dropped, so no event is posted.
         */
        override fun onRequestFail(failData: FailData?) {

        }
    }

    /**
     * Empty defaults for source and from are still passed to addQueryData.
     */
    public fun sendSollatixRequest(requestTag : Any, uid : String,source : String = "", from : String = "") {
        var request = JsonEventRequest(requestTag,CoinSollatixEvent::class.java)
        var requestData : RequestData = request.requestData
        requestData.requestUrl = ApiUrls.SOLLATIX_URL
        request.requestData.addQueryData("to", uid)
        request.requestData.addQueryData("source", source)
        request.requestData.addQueryData("from", from)
        request.setRequestFinishHandler(CoinSollatixRequestFinishHandler(requestTag,from))
        request.enqueue()
    }
    companion object{
        public val instance = CoinSollatixRequester()

        fun sendSollatixRequestWithDefaults(requestTag: Any, uid: String, source: String = "", from: String = "") =
            instance.sendSollatixRequest(requestTag, uid, source, from)

        fun sendSollatixRequest(requestTag: Any, uid: String, source: String? = "", from: String = "") =
            instance.sendSollatixRequest(requestTag, uid, source ?: "", from)
    }
}

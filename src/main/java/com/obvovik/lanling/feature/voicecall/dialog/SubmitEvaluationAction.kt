/*
 * Submit click handler for the call evaluation dialog. It reads the selected reasons, the star
 * rating and the call details from the fragment and sends them to the evaluation endpoint. It then
 * logs an analytics event with the same rating. Both steps are skipped when the fragment's user
 * argument is missing.
 */
package com.obvovik.lanling.feature.voicecall.dialog

import android.text.TextUtils
import android.view.View
import android.widget.RatingBar
import app.user.UserSession
import e.i0.app.config.ApiUrls
import app.voicecall.evaluate.VideoCallEvaluateDialogFragment
import app.util.CommonUtils
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.videocall.VideoCallEvaluateSubmitEvent

class SubmitEvaluationAction(private val fragment: VideoCallEvaluateDialogFragment) :
  (View) -> Unit {
  override fun invoke(it: View) {
    val evaluatedItems = VideoCallEvaluateDialogFragment.collectSelectedEvaluations(fragment)
    val user = fragment.arguments?.getSerializable("user")
      as? User ?: return

    val from = fragment.arguments?.getString("from") ?: ""
    // The fragment's view must exist and hold a rating bar, or !! throws. toInt truncates, so 3.5
    // stars becomes score 3.
    val ratingValue = fragment.view?.findViewById<RatingBar>(R.id.rating_bar)!!
      .rating.toInt()
    val taskTag = fragment.requestTag
    val userId = UserSession.getInstance().uid
    val targetUserId = user.uid
    val channelId = fragment.callParams?.channelId
    JsonEventRequest(taskTag, VideoCallEvaluateSubmitEvent::class.java).let {
      val requestData = it.requestData
      requestData.setRequestUrl(ApiUrls.VIDEO_CALL_EVALUATE_URL)
      // Reasons go as one comma-joined string, so items a and b become "a,b". channelId is null
      // when the fragment has no call params.
      requestData.addQueryData("reason", TextUtils.join(",", evaluatedItems))
      requestData.addQueryData("score", ratingValue)
      requestData.addQueryData("channelId", channelId)
      requestData.addQueryData("fromUserId", userId)
      requestData.addQueryData("toUserId", targetUserId)
      it.enqueue()
    }

    val evaluateItemsLabel = evaluatedItems.toString()
    // The call type falls back to videoCall when the params have no scenario.
    val callType = fragment.callParams?.getPayloadStringParams("scenario") ?: "videoCall"
    CommonUtils.createBundleWrapper("video_call_evaluation").let {
      CommonUtils.putIntParam(it, "score", ratingValue)
      CommonUtils.putStringParam(it, "call_type", callType)
      CommonUtils.putStringParam(it, "reason", evaluateItemsLabel)
      CommonUtils.putStringParam(it, "from", from)
      CommonUtils.logBundleWrapper(it)
    }
  }
}

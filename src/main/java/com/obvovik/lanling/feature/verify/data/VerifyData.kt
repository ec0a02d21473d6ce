package com.obvovik.lanling.feature.verify.data

import app.core.base.request.RequestBuilder
import com.obvovik.lanling.event.verify.VerifyConfirmEvent
import e.i0.app.config.ApiUrls

/**
 * Verification requests.
 */
object VerifyData {

    /** Asks whether the user may withdraw the product; the answer comes as VerifyConfirmEvent with the productId. */
    fun verifyConfirm(requestTag: Any?, productId: String) {
        val builder = RequestBuilder.create(VerifyConfirmEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.VERIFY_CONFIRM)
        builder.request.setRequestHandler(VerifyConfirmHandler(productId, requestTag))
        builder.request.enqueue()
    }
}

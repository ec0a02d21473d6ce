/*
 * Sends the refuse request for the current user and suspends until RefuseSollatixCallback resumes
 * it. A failed request throws its exception out of this call.
 */
package com.obvovik.lanling.feature.videocall.data

import app.core.base.request.RequestBuilder
import app.user.UserSession
import e.i0.app.config.ApiUrls
import kotlin.coroutines.suspendCoroutine

suspend fun refuseSollatix() {
    val user = UserSession.getInstance().user
    // only sent for male users
    if (!user.isMale) {
        return
    }

    val builder = RequestBuilder.create(Any::class.java)
    builder.requestData.setRequestUrl(ApiUrls.AV_VIDEO_REFUSE_SOLLATIX)
    suspendCoroutine<Any?> {
        builder.request.setRequestHandler(RefuseSollatixCallback(builder, it))
        builder.request.enqueue()
    }
}

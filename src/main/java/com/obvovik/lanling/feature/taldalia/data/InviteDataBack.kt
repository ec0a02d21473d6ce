package com.obvovik.lanling.feature.taldalia.data

import com.obvovik.lanling.event.taldalia.InvitationWithDrawListEvent
import com.obvovik.net.request.RequestWithJsonDataReturn
import e.i0.app.config.ApiUrls
import `in`.srain.cube.request.JsonData

/** The invite-back screen's requests. */
object InviteDataBack {

    /** Loads the banner's withdraw list; the result is posted as an [InvitationWithDrawListEvent] with [requestTag]. */
    @JvmStatic
    fun getInvitationBannerWithDrawList(requestTag: Any) {
        val request = RequestWithJsonDataReturn<InvitationWithDrawListEvent, JsonData>()
        request.requestData.setRequestUrl(ApiUrls.INVITATION_BANNER_WITH_DRAW_LIST)
        request.setRequestHandler(InvitationBannerWithDrawListHandler(requestTag))
        request.enqueue()
    }
}

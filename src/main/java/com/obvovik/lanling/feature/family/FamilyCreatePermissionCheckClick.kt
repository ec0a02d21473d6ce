/*
 * Sends the create-family permission check on click. The request is tagged with the owning
 * fragment's requestTag and its response is typed as FamilyCreatePermissionCheckEvent, so the
 * outcome is handled wherever that event is subscribed, not here.
 */
package com.obvovik.lanling.feature.family

import android.view.View
import e.i0.app.config.ApiUrls
import family.fragment.MainFamilyFragment
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.FamilyCreatePermissionCheckEvent

/**
 * Click listener bound in MainFamilyFragment.initBind: checks the permission to create a family
 */
class FamilyCreatePermissionCheckClick(
        private val owner: MainFamilyFragment
) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        val requestTag = owner.requestTag
        val request = JsonEventRequest(requestTag, FamilyCreatePermissionCheckEvent::class.java)
        request.requestData.requestUrl = ApiUrls.FAMILY_CREATE_PERMISSION_CHECK_URL
        request.enqueue()
    }
}

/*
 * Submits the announcement text from FamilyAnnouncementEditActivity in one of two ways. With no
 * "key_family_id" extra, it posts a FamilyCreateAnnouncementEvent holding the text and closes the
 * screen, leaving the saving to whoever handles that event. With an id, it shows the loading
 * dialog and sends the edit request. The reply goes to an EditAnnouncementRequestHandler that
 * carries the owner's requestTag and the sent text.
 */
package com.obvovik.lanling.feature.family.activity

import android.view.View
import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import com.obvovik.lanling.event.family.edit.FamilyCreateAnnouncementEvent
import com.obvovik.lanling.event.family.edit.FamilyEditAnnouncementEvent
import com.obvovik.lanling.feature.family.data.EditAnnouncementRequestHandler
import kotlinx.android.synthetic.main.family_announcement_edit_activity.*

/**
 * Click listener bound to the submit button of FamilyAnnouncementEditActivity
 */
class FamilyAnnouncementSubmitClick(
        private val owner: FamilyAnnouncementEditActivity
) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        val familyId = owner.intent.getStringExtra("key_family_id")
        if (familyId == null) {
            FamilyCreateAnnouncementEvent(content = owner.edit_text.text.toString()).post()
            owner.finish()
        } else {
            owner.showLoading()
            val requestTag = owner.requestTag
            val announcement = owner.edit_text.text.toString()
            val builder = RequestBuilder.create(FamilyEditAnnouncementEvent::class.java)
            builder.requestData.requestUrl = ApiUrls.FAMILY_EDIT_ANNOUNCEMENT_URL
            // An event is posted even when the request fails.
            builder.request.setPostEventWhenFail(true)
            builder.requestData.addQueryData("familyId", familyId)
            builder.requestData.addQueryData("announcement", announcement)
            builder.request.setRequestHandler(EditAnnouncementRequestHandler(requestTag, announcement))
            builder.request.enqueue()
        }
    }
}

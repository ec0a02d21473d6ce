/*
 * Turns the submit response's list into typed feedback messages for the thread.
 */
package com.obvovik.lanling.event.feedback.message

import app.core.main.feature.feedback.datamodels.message.FeedbackMessage
import app.core.main.feature.feedback.datamodels.message.UserImageMessage
import app.core.main.feature.feedback.datamodels.message.UserTextMessage
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/** The messages a feedback-message submit added to the thread, in order. */
class FeedbackMessageSubmitEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val messages: List<FeedbackMessage> = jsonData.optJson("list").asList {
        // Only a type of exactly "image" becomes a UserImageMessage; any other value, such as
        // "text", becomes a UserTextMessage.
        if (it.optString("type") == "image") UserImageMessage(it) else UserTextMessage(it)
    }
}

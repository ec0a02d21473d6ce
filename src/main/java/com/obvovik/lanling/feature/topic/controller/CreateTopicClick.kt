/*
 * Click handler that reads a topic name cached on the clicked view and sends a topic-creation
 * request with it as the "topicName" parameter, expecting a TopicCreateEvent tagged with a fresh
 * object.
 */
package com.obvovik.lanling.feature.topic.controller

import android.view.View
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.topic.TopicCreateEvent
import e.i0.app.config.ApiUrls
import app.request.EventRequestFactory
import app.util.CommonUtils.getTagCached

object CreateTopicClick : (View) -> Unit {
    override fun invoke(it: View) {
        // A view with no cached name ends the click here, and no request is sent.
        val topicName: String = it.getTagCached<String>() ?: return
        val requestTag: Any = Any()

        JsonEventRequest(requestTag, TopicCreateEvent::class.java).let { request ->
            EventRequestFactory.enqueueWithParam(
                request.requestData,
                ApiUrls.TOPIC_CREATE,
                "topicName", topicName,
                request
            )
        }
    }
}

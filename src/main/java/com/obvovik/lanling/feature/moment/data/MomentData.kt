/*
 * Sends like or unlike requests for a moment; liking also logs an analytics event first, and the
 * response becomes a LikeMomentEvent holding the feed id, the author's uid and the response's
 * "data" object, posted when the request finishes.
 */
package com.obvovik.lanling.feature.moment.data

import android.os.Bundle
import app.shared.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import app.moment.feed.item.UserFeedItem
import com.obvovik.lanling.event.moment.detail.LikeMomentEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import display.AnalyticsManager

object MomentData {

    @JvmStatic
    fun likeMoment(requestTag: Any, moment: UserFeedItem, like: Boolean) {
        // 喜欢统计
        if (like) {
            val params = Bundle().also {
                it.putString("from", moment.source)
                if (moment.feed.type.isNotBlank()) {
                    it.putString("moment_type", moment.feed.type)
                }
                // With no topics the tag is the literal string "null"; otherwise only the first
                // topic's name is sent, so topics [travel, food] give the tag "travel".
                it.putString("tag", if (moment.topics.isEmpty()) "null" else moment.topics[0].topicName)
            }
            // If no tracker is set the event is skipped, but flush still runs.
            AnalyticsManager.getInstance().analyticsTracker?.logEvent("like_moment", params)
            AnalyticsManager.getInstance().flush()
        }
        val requestBuilder = RequestBuilder.create(LikeMomentEvent::class.java)
        requestBuilder.request.setRequestUrl(ApiUrls.MOMENT_LIKE_URL)

        requestBuilder.request.addPostData("fid", moment.feed.id)
        // like=false sends status "disable" and skips all analytics.
        val status = if (like) "enable" else "disable"
        requestBuilder.request.addPostData("status", status)
        requestBuilder.task.setRequestHandler(object : RequestDefaultHandler<LikeMomentEvent, JsonData>() {
            override fun onRequestFinish(event: LikeMomentEvent) {
                event.post()
            }

            override fun processOriginData(originData: JsonData): LikeMomentEvent {
                val data = originData.optJson("data")
                return LikeMomentEvent(requestTag, moment.feed.id, moment.user.uid, data)
            }
        })
        requestBuilder.task.enqueue()
    }
}

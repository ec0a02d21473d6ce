/*
 * Click handler for the publish screen that empties the chosen media and topics, then refreshes
 * the topic adapter and the topic views; the clicked view is ignored.
 */
package com.obvovik.lanling.feature.moment.controller

import android.view.View
import app.moment.feed.list.PublishViewController
import kotlin.jvm.internal.Lambda

internal class ClearPublishMediaAndTopicsClick(val controller: PublishViewController) : Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(view: View) {
        controller.publishModel.mediaList.clear()
        controller.topicAdapter.topics.clear()
        controller.topicAdapter.notifyDataSetChanged()
        controller.updateTopicViews()
    }
}

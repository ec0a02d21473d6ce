/*
 * Click handler that opens the topic search screen through the Router, using the controller's
 * activity as the starting context; the clicked view itself is not used.
 */
package com.obvovik.lanling.feature.moment.controller

import android.view.View
import app.moment.feed.list.PublishViewController
import com.obvovik.lanling.feature.topic.activity.TopicSearchActivity
import com.obvovik.lanling.router.Router
import kotlin.jvm.internal.Lambda

internal class OpenTopicSearchClick(val controller: PublishViewController) : Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(view: View) {
        Router.getInstance().openActivityClass(controller.activity, TopicSearchActivity::class.java)
    }
}

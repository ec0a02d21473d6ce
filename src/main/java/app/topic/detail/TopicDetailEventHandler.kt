/*
 * When a TopicDetailsEvent for this activity's request arrives, fills the topic header. The name
 * goes to both the header and the toolbar, along with the description. The background is loaded as
 * a bitmap through Glide and passed to TopicCoverTarget, which scales it into headerBackground.
 */
package app.topic.detail

import com.bumptech.glide.Glide
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.topic.TopicDetailsEvent
import com.obvovik.lanling.feature.topic.activity.TopicDetailActivity
import app.util.CommonUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 话题详情
 */
class TopicDetailEventHandler(val activity: TopicDetailActivity) :
    SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TopicDetailsEvent) {
        // Events tagged for another request, checked against activity.requestLock, are ignored.
        if (event.isNotFromThisRequestTag(activity.requestLock)) {
            return
        }

        activity.viewBinding.topicName.text = event.topicItem.topicName
        activity.viewBinding.toolbarTitle.text = event.topicItem.topicName
        activity.viewBinding.topicDesc.text = event.topicItem.desc

        val backgroundRequestBuilder = Glide.with(activity.viewBinding.headerBackground)
            .asBitmap()
        backgroundRequestBuilder.load(event.background)
        backgroundRequestBuilder.into(TopicCoverTarget(activity))

        CommonUtils.setViewTagSimple(activity.viewBinding.topicView, event.topicItem)
    }
}

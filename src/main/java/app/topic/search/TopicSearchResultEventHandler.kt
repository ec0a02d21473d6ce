package app.topic.search

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.topic.TopicSearchEvent
import com.obvovik.lanling.feature.topic.model.TopicSearchItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopicSearchResultEventHandler(val listData: app.list.ListData<TopicSearchItem, Any>, val listController: TopicSearchListController) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TopicSearchEvent) {
        // Drops failed results and results for any request other than listData.getRequestTag();
        // TopicSearchEventHandler resets the views on failure.
        if (event.isFailed || !event.isTheSameRequest(listData?.getRequestTag())) {
            return
        }

        listController.handleEvent(event)
    }

}

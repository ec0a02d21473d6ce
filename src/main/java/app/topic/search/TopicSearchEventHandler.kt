/*
 * Updates TopicSearchPresenter's views for search results and topic creation. A search event
 * tagged with the presenter's lock hides the spinner. On failure it also hides the results;
 * otherwise it shows them, and when event.created is false it also shows a create prompt for the
 * keyword. A successful TopicCreateEvent is reposted as a TopicSearchItemClickEvent, and every
 * click event finishes the activity.
 */
package app.topic.search

import android.view.View
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.topic.TopicCreateEvent
import com.obvovik.lanling.event.topic.TopicSearchEvent
import com.obvovik.lanling.event.topic.TopicSearchItemClickEvent
import com.obvovik.lanling.feature.topic.model.TopicSearchItem
import app.util.CommonUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopicSearchEventHandler(val presenter: TopicSearchPresenter) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TopicSearchEvent) {
        if (event.isNotFromThisRequestTag(presenter.lock)) {
            return
        }

        if (event.isFailed) {
            with(presenter) {
                viewBinding.loading.visibility = View.GONE
                viewBinding.resultView.visibility = View.GONE
                viewBinding.searchTitle.visibility = View.GONE
                viewBinding.createButton.visibility = View.GONE
            }
            return
        }

        // The prompt appears only when the result reports that the topic does not exist yet;
        // startSearch hides it again on the next search.
        if (!event.created) {
            presenter.apply {
                val currentKeyword = event.keyword
                viewBinding.searchTitle.text =
                    activity.getString(R.string.topic_search_item_title, currentKeyword)
                viewBinding.searchTitle.visibility = View.VISIBLE
                viewBinding.createButton.visibility = View.VISIBLE
                CommonUtils.setViewTagSimple(viewBinding.createButton, currentKeyword)
            }
        }

        with(presenter) {
            viewBinding.loading.visibility = View.GONE
            viewBinding.resultView.visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TopicSearchItemClickEvent?) {
        // Runs for any click event, including the one reposted below after a topic is created.
        presenter.activity.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TopicCreateEvent) {
        if (event.isFailed) {
            return
        }

        TopicSearchItemClickEvent(TopicSearchItem(event)).post()
    }

}

/*
 * Shows a picked topic's name: createView inflates the row and keeps its name view, and showData
 * fills that view from a formatted string resource.
 */
package app.moment.feed.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.list.DataRowHolder
import app.util.CommonUtils
import com.obvovik.lanling.feature.topic.model.TopicSearchItem
import com.weldeto.haitangjiaoyou.R

/**
 * The topic picked for the moment on the publish screen (view type 1).
 */
class TopicPickerAdapter : DataRowHolder<TopicSearchItem>() {
    private lateinit var topicName: TextView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.feed_topic_item, parent, false)
        topicName = view.findViewById(R.id.topic_name)
        return view
    }

    override fun showData(position: Int, data: TopicSearchItem) {
        // The topic name is the format argument of topic_search_item_title, so the resource
        // decides the text around it.
        topicName.text = CommonUtils.getStringRes(R.string.topic_search_item_title, data.topicName)
    }
}

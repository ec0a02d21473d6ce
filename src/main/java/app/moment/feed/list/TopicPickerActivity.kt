package app.moment.feed.list

import com.obvovik.lanling.feature.topic.activity.TopicSearchActivity

/** Topic search; a picked topic comes back as TopicSearchItemClickEvent. */
typealias TopicPickerActivity = TopicSearchActivity

/*
 * Renders one topic label in a list and opens that topic's detail screen on tap. createView
 * inflates the layout, builds the binding by hand and attaches the shared click listener. showData
 * then writes the topic name and stores the item as the root view's tag. The click handler reads
 * that tag back, so a tap opens nothing until showData has run for the view.
 */
package app.moment.feed.topic

import app.list.ViewHolderBase

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.moment.model.FeedTopicItem
import com.obvovik.lanling.feature.topic.activity.TopicDetailActivity
import app.databinding.SimpleTextItemBinding
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder
import app.track.ClickTracker

class FeedTopicViewHolder : ViewHolderBase() {

    lateinit var viewBinding: SimpleTextItemBinding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.feed_topic_item, parent, false)
        // Fails at inflation when the layout lacks topic_name, rather than later when text is set.
        val topicName = view.findViewById<TextView>(R.id.topic_name)
                ?: throw NullPointerException("Missing required view with ID: " + "topicName")
        viewBinding = SimpleTextItemBinding(view as LinearLayout, topicName)
        CommonUtils.setOnClickListener(viewBinding.root, clickListener)
        return viewBinding.root
    }

    override fun showData(position: Int, data: Any) {
        data as FeedTopicItem
        viewBinding.label.text = data.topicName
        // onTopicClick reads this tag; without it a tap returns early.
        CommonUtils.setViewTagSimple(viewBinding.root, data)
    }

    val clickListener = View.OnClickListener { onTopicClick(it) }

    companion object {

        // Opens the topic detail page for the topic stored in the view's tag
        private fun onTopicClick(view: View) {
            ClickTracker.markClick(view)
            // Stops without navigating if no FeedTopicItem is tagged on the view.
            val topicItem = CommonUtils.getTagCached(view) as FeedTopicItem? ?: return
            // Starts the screen from the activity ActivityHolder currently holds, not the view's
            // context; if none is held, the tap does nothing.
            val activity = ActivityHolder.get().activity
            activity ?: return
            val intent = Intent(activity, TopicDetailActivity::class.java)
            intent.putExtra("topicId", topicItem.id)
            activity.startActivity(intent)
        }
    }
}

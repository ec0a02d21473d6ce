/*
 * Shows one topic search result in a list row and turns a tap on the row into a
 * TopicSearchItemClickEvent. createView inflates the row, builds the binding and attaches one
 * listener to the root. showData fills both texts and stores the item as the root view's tag.
 * onItemClick later reads that tag back to find the tapped item.
 */
package app.topic.search2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiTextView
import app.databinding.EmojiItemBinding
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.topic.TopicSearchItemClickEvent
import com.obvovik.lanling.feature.topic.model.TopicSearchItem
import com.bytedance.applog.tracker.Tracker
import app.list.ViewHolderBase

class TopicSearchItemHolder : ViewHolderBase() {
    /**
     * Set in createView, so calling showData first throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: EmojiItemBinding;
    private val clickListener = View.OnClickListener(::onItemClick);

    override fun showData(position: Int, itemData: Any?) {
        val data = itemData as TopicSearchItem
        binding.subtitleText.text = CommonUtils.getStringRes(R.string.topic_search_item_title, data.topicName);
        binding.titleText.text = data.desc;
        CommonUtils.setViewTagSimple(binding.root, data);
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.topic_search_item, parent, false);
        // A layout missing either text view fails here, when the row is created, rather than later
        // when showData writes the texts.
        val descView = view.findViewById<EmojiTextView>(R.id.desc)
            ?: throw NullPointerException("Missing required view with ID: desc");
        val titleView = view.findViewById<EmojiTextView>(R.id.title)
            ?: throw NullPointerException("Missing required view with ID: title");
        binding = EmojiItemBinding(view as ConstraintLayout, descView, titleView)
        CommonUtils.setOnClickListener(binding.root, clickListener);
        return binding.root;
    }

    companion object {
        fun onItemClick(view: View) {
            Tracker.onClick(view);
            // A root that carries no item tag ends the click without posting anything.
            val data = CommonUtils.getTagCached(view) as TopicSearchItem? ?: return;
            TopicSearchItemClickEvent(data).post();
        }
    }
}

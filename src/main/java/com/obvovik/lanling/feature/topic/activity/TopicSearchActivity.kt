/*
 * Shows the topic search screen: the activity applies a light status bar, inflates and binds the
 * search layout, and hands itself and the binding to TopicSearchPresenter. showForResult opens the
 * screen through the Router with no request code, so the picked topic travels as an event rather
 * than as an activity result.
 */
package com.obvovik.lanling.feature.topic.activity

import android.app.Activity
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiEditText
import androidx.emoji.widget.EmojiTextView
import androidx.recyclerview.widget.RecyclerView
import com.weldeto.haitangjiaoyou.R
import app.base.dialog.ToolbarActivity
import app.databinding.TopicSearchBinding
import app.topic.search.TopicSearchPresenter
import com.obvovik.lanling.router.Router

class TopicSearchActivity : ToolbarActivity() {

    // Inflates the layout and binds its views, failing on the first missing one.
    private val viewBinding by lazy {
        val view = layoutInflater.inflate(R.layout.topic_search_activity, null, false)
        val cancel = view.findViewById<TextView>(R.id.cancel)
                ?: throw NullPointerException("Missing required view with ID: cancel")
        val createButton = view.findViewById<TextView>(R.id.create_button)
                ?: throw NullPointerException("Missing required view with ID: createButton")
        val hotTopicTitle = view.findViewById<TextView>(R.id.hot_topic_title)
                ?: throw NullPointerException("Missing required view with ID: hotTopicTitle")
        val newTopicPreview = view.findViewById<EmojiTextView>(R.id.new_topic_preview)
                ?: throw NullPointerException("Missing required view with ID: newTopicPreview")
        val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
                ?: throw NullPointerException("Missing required view with ID: progressBar")
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
                ?: throw NullPointerException("Missing required view with ID: recyclerView")
        val searchEdit = view.findViewById<EmojiEditText>(R.id.search_edit)
                ?: throw NullPointerException("Missing required view with ID: searchEdit")
        // The root must be a ConstraintLayout, otherwise the cast throws ClassCastException when
        // the binding is first read.
        TopicSearchBinding(view as ConstraintLayout, cancel, createButton, hotTopicTitle, newTopicPreview,
                progressBar, recyclerView, searchEdit)
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        // First read of viewBinding, so inflation and all view lookups happen here, after the base
        // class call above.
        setContentView(viewBinding.root)
        // Built once per create and not stored by the activity; it receives the activity and all
        // bound views.
        TopicSearchPresenter(this, viewBinding)
    }

    companion object {
        /** Opens the search; the picked topic is posted as TopicSearchItemClickEvent. */
        fun showForResult(activity: Activity) {
            Router.getInstance().openActivityClass(activity, TopicSearchActivity::class.java)
        }
    }
}

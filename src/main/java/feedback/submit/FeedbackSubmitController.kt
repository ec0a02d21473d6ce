/*
 * Sets up the feedback submit screen when constructed. It sets the title and character counter,
 * prepares a progress dialog that can't be cancelled, and gives the media list an adapter with
 * image cells and an add-media cell. It hooks up the submit button and the text watcher. It then
 * binds its event handler to the activity and creates the uploader from this screen's tag and the
 * intent's type, asking it to refresh the media list. The handler later reads and changes this
 * controller's fields when results arrive.
 */
package feedback.submit

import android.app.ProgressDialog
import android.widget.Button
import android.widget.TextView

import androidx.emoji.widget.EmojiEditText
import androidx.recyclerview.widget.RecyclerView

import app.dialog.list.text.SimpleTextWatcher
import app.feedback.media.AddMediaHolder
import app.feedback.media.ImageItemHolder
import app.base.dialog.LifecycleActivity as HostActivity
import app.list.MultiTypeAdapter
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.feedback.datamodels.submit.FeedbackMediaItemBase
import feedback.upload.FeedbackUploader

class FeedbackSubmitController(activity: HostActivity) {
    val activity: HostActivity

    /**
     * A fresh object whose identity serves as the request tag, so the handler can tell this
     * screen's submit result from others.
     */
    val submitTag = Any()

    var progressDialog: ProgressDialog? = null

    var uploader: FeedbackUploader? = null

    val submitController: FeedbackUploader? get() = uploader

    var mediaAdapter: MultiTypeAdapter<FeedbackMediaItemBase>? = null

    var loading: Boolean = false

    var feedbackType: String? = null

    var textWatcher = SubmitTextWatcher()

    inner class SubmitTextWatcher : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s == null) return
            activity.findViewById<TextView>(LanlingR.id.textCountDesc).text =
                activity.getString(R.string.feedback_text_count_desc, s!!.length.toString())
            // The button is enabled only while the text is non-empty.
            activity.findViewById<Button>(LanlingR.id.submitButton).isEnabled = s!!.length > 0
        }
    }

    init {
        this.activity = activity
        this.activity.title = activity.getString(R.string.feedback_submit_title)
        activity.findViewById<TextView>(LanlingR.id.textCountDesc).text =
            activity.getString(R.string.feedback_text_count_desc, "0")

        this.progressDialog = ProgressDialog(activity)
        progressDialog?.setMessage(CommonUtils.getStringRes(R.string.common_loading_please_wait))
        progressDialog?.setCancelable(false)

        mediaAdapter = MultiTypeAdapter()
        mediaAdapter!!.registerViewType(0, null, ImageItemHolder::class.java, 9)
        mediaAdapter!!.registerViewType(1, null, AddMediaHolder::class.java, 1)

        val mediaRecyclerView = activity.findViewById<RecyclerView>(LanlingR.id.feedbackImageRecyclerview)
        mediaRecyclerView?.run {
            adapter = mediaAdapter
        }
        val button = activity.findViewById<Button>(LanlingR.id.submitButton)
        CommonUtils.setOnClickListener(button) {
            loading = true
            progressDialog?.show()
            // The dialog stays up until the handler receives the result for this tag. The uploader
            // is called with ?., so before it exists a click only shows the dialog.
            uploader?.submit(activity.findViewById<EmojiEditText>(LanlingR.id.feedbackEdit).text.toString())
        }
        activity.findViewById<EmojiEditText>(LanlingR.id.feedbackEdit).addTextChangedListener(textWatcher)

        AppEventBus.bindContainerAndHandler(activity, FeedbackSubmitEventHandler(this))

        this.feedbackType = activity.intent.getStringExtra("type")
        // The uploader is created last; it is null until then, which the click listener and the
        // handler both allow for.
        uploader = FeedbackUploader(this.submitTag, feedbackType)
        uploader!!.refreshMediaList()
    }
}

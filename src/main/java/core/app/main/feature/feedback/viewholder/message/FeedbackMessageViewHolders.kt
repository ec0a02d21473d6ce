/*
 * View holders for a feedback message thread. Two abstract bases inflate a text or image bubble
 * row and fill it from a FeedbackMessage. Their sent flag sets the row's gravity: end for sent
 * messages, start for received ones. The four concrete classes fix that flag for each side. A
 * further holder shows the load-more row and binds no data.
 */
package core.app.main.feature.feedback.viewholder.message

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.core.main.feature.feedback.datamodels.message.FeedbackMessage
import app.image.AvatarBinder
import app.list.ViewHolderBase
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R

/** A text bubble; sent ones sit at the end of the row, received ones at the start. */
abstract class FeedbackMessageTextViewHolder(private val sent: Boolean) : ViewHolderBase() {
    private lateinit var textView: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        // The cast requires the bubble layout's root to be a LinearLayout. Setting gravity on it
        // moves the bubble as a whole.
        val view = layoutInflater.inflate(R.layout.item_feedback_message_text, parent, false) as LinearLayout
        view.gravity = if (sent) Gravity.END else Gravity.START
        textView = view.findViewById(R.id.message_text)
        return view
    }

    override fun showData(position: Int, data: Any) {
        // Only the message's text is shown; its other fields are ignored here.
        textView.text = (data as FeedbackMessage).text
    }
}

/** An image bubble; sent ones sit at the end of the row, received ones at the start. */
abstract class FeedbackMessageImageViewHolder(private val sent: Boolean) : ViewHolderBase() {
    private lateinit var imageView: SimpleDraweeView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_feedback_message_image, parent, false) as LinearLayout
        view.gravity = if (sent) Gravity.END else Gravity.START
        imageView = view.findViewById(R.id.message_image)
        return view
    }

    override fun showData(position: Int, data: Any) {
        // The image is handed to AvatarBinder together with the message's image value.
        AvatarBinder.bind(imageView, (data as FeedbackMessage).image)
    }
}

/**
 * The concrete classes differ only in the flag they pass, so the adapter can register one class
 * per side and kind.
 */
class FeedbackMessageSentTextViewHolder : FeedbackMessageTextViewHolder(true)

class FeedbackMessageReceivedTextViewHolder : FeedbackMessageTextViewHolder(false)

class FeedbackMessageSentImageViewHolder : FeedbackMessageImageViewHolder(true)

class FeedbackMessageReceivedImageViewHolder : FeedbackMessageImageViewHolder(false)

/** The row shown while an older page loads. */
class FeedbackMessageLoadMoreViewHolder : ViewHolderBase() {
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View =
        layoutInflater.inflate(R.layout.item_feedback_message_load_more, parent, false)

    /**
     * The load-more row is static, so binding leaves it unchanged.
     */
    override fun showData(position: Int, data: Any) {}
}

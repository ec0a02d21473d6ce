/*
 * Runs a feedback conversation for the "fid" intent extra. Typed text is sent as one submit
 * request. Images are picked through MediaSelector, caught back by an event handler, passed
 * through the compress chain, batch-uploaded, and the returned strings are submitted as a
 * comma-joined list. Both kinds of request are built with listData.eventSource and
 * FeedbackMessageSubmitEvent. The list itself comes from a controller and an event handler wired
 * in initData, and onCreate calls the init steps in a fixed order.
 */
package com.obvovik.lanling.feature.feedback.activity.message

import android.os.Bundle
import android.view.View

import androidx.annotation.Keep
import io.reactivex.functions.Consumer

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.feedback.message.FeedbackMessageSubmitEvent
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.feature.feedback.data.message.FeedbackMessageData
import com.obvovik.lanling.media.selector.MediaSelector
import com.obvovik.lanling.util.upload.UploadCategory

import app.upload.UploadParam
import app.base.dialog.ToolbarActivity
import app.dialog.list.text.SimpleTextWatcher
import app.moment.photo.CollectionUtils
import e.i0.app.config.ApiUrls
import feedback.message.FeedbackMessageController
import feedback.message.FeedbackMessageEventHandler

import core.app.main.feature.feedback.viewholder.message.FeedbackMessageLoadMoreViewHolder
import core.app.main.feature.feedback.viewholder.message.FeedbackMessageReceivedImageViewHolder
import core.app.main.feature.feedback.viewholder.message.FeedbackMessageReceivedTextViewHolder
import core.app.main.feature.feedback.viewholder.message.FeedbackMessageSentImageViewHolder
import core.app.main.feature.feedback.viewholder.message.FeedbackMessageSentTextViewHolder

import kotlinx.android.synthetic.main.feedback_message_activity.*

import support.common.base.request.callback.ResultCallback
import app.list.MultiTypeAdapter
import app.core.main.feature.feedback.datamodels.message.FeedbackMessage

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.CommonUtils.disposeOnLifecycleOwner
import app.util.CommonUtils.onClick
import app.util.CommonUtils.compressStringList
import app.util.CommonUtils.compressStrings

@Keep
class FeedbackMessageActivity : ToolbarActivity() {

    /**
     * Kept in a field so that the same instance added in initBind can be removed in onDestroy.
     */
    val editTexWatcher = InputTextWatcher()

    inner class InputTextWatcher : SimpleTextWatcher() {
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            // Only one of the two buttons is visible at a time: empty text shows the album button,
            // and typing "a" hides it and shows send.
            send.visibility = if (charSequence.isNullOrEmpty()) View.GONE else View.VISIBLE
            album_button.visibility = if (charSequence.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }

    lateinit var listViewController: FeedbackMessageController
    lateinit var listData: FeedbackMessageData


    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.feedback_message_activity)

        // initData must run before any send, because sendMessageText and sendMessageImage read the
        // lateinit listData.
        initView()
        initBind()
        initEvent()
        initData()
    }

    private fun initView() {
        initToolbar()
        title = getString(R.string.feedback_message_title)

    }

    private fun initBind() {
        send.onClick {
            // Sending is skipped for empty input; after a send the field is cleared, which through
            // the watcher brings the album button back.
            if (edit_text.length() > 0) {
                sendMessageText(edit_text.text.toString())
                edit_text.setText("")
            }
        }

        edit_text.addTextChangedListener(editTexWatcher)

        album_button.onClick {
            // The 6 passed here is the fromType that the handler in initEvent checks for.
            MediaSelector.with()
                .showAndStartForResult(9, true, 6)
        }
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: MediaSelectorResultEvent) {
                // 6 is the fromType passed when the album is opened in initBind
                if (event.fromType == 6) {
                    // When nothing was selected, no upload is started.
                    if (event.mediaPathList.isEmpty()) {
                        return
                    }
                    compressAndUploadImages(event.imagePathList)
                }
            }
        })
    }

    private fun initData() {
        // Without a fid the activity closes and listData is never set.
        if (intent.getStringExtra("fid") == null) {
            finish()
            return
        }
        listData = FeedbackMessageData(intent.getStringExtra("fid")!!)
        val recyclerView = message_recyclerview

        val mAdapter = MultiTypeAdapter<FeedbackMessage>()
        // View types: -1 load more, 1 sent text, 3 sent image, 2 received text, 4 received image.
        mAdapter.registerViewHolder(
            -1,
            null,
            FeedbackMessageLoadMoreViewHolder::class.java,
            9
        )
        mAdapter.registerViewHolder(
            1,
            null,
            FeedbackMessageSentTextViewHolder::class.java,
            9
        )
        mAdapter.registerViewHolder(
            3,
            null,
            FeedbackMessageSentImageViewHolder::class.java,
            9
        )
        mAdapter.registerViewHolder(
            2,
            null,
            FeedbackMessageReceivedTextViewHolder::class.java,
            9
        )
        mAdapter.registerViewHolder(
            4,
            null,
            FeedbackMessageReceivedImageViewHolder::class.java,
            9
        )

        listViewController = FeedbackMessageController(
            this,
            listData,
            mAdapter,
            null,
            recyclerView
        )
        AppEventBus.bindContainerAndHandler(
            this,
            FeedbackMessageEventHandler(
                listViewController,
                listData,
                mAdapter
            )
        )
        listViewController.start()
    }

    private fun sendMessageText(text: String) {
        // The fid is read again from the intent on each send instead of being stored.
        val fid = intent.getStringExtra("fid")
        val request =
            JsonEventRequest(listData.eventSource, FeedbackMessageSubmitEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.FEEDBACK_MESSAGE_SUBMIT_URL)
        requestData.addQueryData("fid", fid)
        requestData.addQueryData("text", text)
        request.enqueue()
    }

    private fun sendMessageImage(images: List<String>) {
        val fid = intent.getStringExtra("fid")
        val request =
            JsonEventRequest(listData.eventSource, FeedbackMessageSubmitEvent::class.java)
        val requestData = request.requestData

        requestData.setRequestUrl(ApiUrls.FEEDBACK_MESSAGE_SUBMIT_URL)
        requestData.addQueryData("fid", fid)
        // All image strings go into a single "images" parameter, for example ["a.jpg","b.jpg"]
        // becomes "a.jpg,b.jpg".
        requestData.addQueryData("images", images.joinToString(","))
        request.enqueue()
    }


    private fun compressAndUploadImages(imagePathList: List<String>) {
        compressStringList(imagePathList)
            .flatMap(::compressStrings)
            .subscribe(Consumer {
                // The array emitted by the compress chain becomes the list of paths to upload.
                val paths = CollectionUtils.asList(*it)
                UploadParam.uploadBatch(
                    paths,
                    UploadCategory.FEEDBACK,
                    "IMAGE",
                    "",
                    1,
                    object : ResultCallback<List<String>>() {
                        // A successful batch upload leads to exactly one submit request carrying
                        // every returned string.
                        override fun onSuccess(images: List<String>) {
                            sendMessageImage(images)
                        }

                        // The handler is empty, so when the upload fails no message is sent and
                        // nothing is shown.
                        override fun onError(e: Throwable) {
                        }

                    })
            })
            .disposeOnLifecycleOwner(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the addTextChangedListener call made in initBind.
        edit_text.removeTextChangedListener(editTexWatcher)
    }
}

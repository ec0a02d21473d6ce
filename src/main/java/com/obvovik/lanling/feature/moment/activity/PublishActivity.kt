/*
 * Lets the user compose a public moment from text plus either images or a video, with an optional
 * attachment, and sends it through the uploader. Layout views are bound lazily into a
 * PublishBinding that PublishViewController receives with the activity; the controller's
 * publishModel holds the draft and is consulted by the menu, the back key and state saving.
 * Pressing the publish item strips edge line breaks from the text, picks image, video or text in
 * that order, starts the matching upload or submission, then clears the draft. Leaving with
 * content asks whether to keep the draft, and onDestroy releases the controller and its loading
 * dialog.
 */
package com.obvovik.lanling.feature.moment.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Barrier
import androidx.emoji.widget.EmojiEditText
import androidx.recyclerview.widget.RecyclerView
import app.client.base.service.upload.Uploader
import e.i0.app.init.ToastHelper
import app.base.dialog.ToolbarActivity
import app.databinding.PublishBinding
import app.moment.feed.list.PublishViewController
import moment.publish.PublishData
import moment.publish.PublishImageUploadCallback
import moment.publish.PublishVideoUploadCallback
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.moment.publish.PublishVideoProgressEvent
import com.obvovik.lanling.util.upload.UploadCategory
import display.ArrayUtils
import core.util.UriUtils
import java.io.File
import java.util.HashMap
import java.util.LinkedList
import java.util.regex.Pattern

/**
 * 发布动态
 */
class PublishActivity : ToolbarActivity() {
    /**
     * Created during creation; before that, menu handlers fall through to the base class and back
     * does nothing.
     */
    var presenter: PublishViewController? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        // Reading viewBinding here triggers the lazy inflation, so the binding exists before the
        // controller receives it.
        setContentView(viewBinding.root)
        initToolbar()
        presenter = PublishViewController(this, viewBinding)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.publish_menu, menu)
        menu.findItem(R.id.toast_button).title = getString(R.string.moment_publish_menu_publish)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Enabled only when a controller exists and its model has content; a null presenter or
        // model yields null, which is not equal to false, so the item stays disabled.
        menu.findItem(R.id.toast_button).isEnabled = presenter?.publishModel?.isBlank() == false
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Only the publish item is handled here; any other item, or a press before the controller
     * exists, goes to the base class. For the publish item the result is always true, even when
     * nothing is sent.
     */
    override fun onDebounceOptionsItemSelected(item: MenuItem?): Boolean {
        val controller = presenter
        var handled = false
        if (controller != null) {
            handled = if (item?.itemId != R.id.toast_button) {
                false
            } else {
                // The shared isUploading flag blocks a second publish while a video upload runs;
                // the video branch sets it just before starting.
                if (PublishData.isUploading) {
                    ToastHelper.getInstance().show(R.string.moment_video_is_uploading_pleas_wait)
                } else {
                    if (!controller.publishModel.isBlank()) {
                        // Strip leading and trailing line breaks
                        var text = Pattern.compile("^\\n+|\\n+$|^\\r+|\\r+$")
                            .matcher(controller.activity.findViewById<EmojiEditText>(com.obvovik.lanling.R.id.edit_text).text.toString())
                            .replaceAll("")
                        // Text made only of whitespace with no images or video shows the limit
                        // toast and is replaced by ArrayUtils.blank(); the check below then
                        // decides whether anything is sent. Example of the stripping above:
                        // "\n\nhi\n" becomes "hi", while interior breaks such as "a\n\nb" are
                        // kept.
                        if (TextUtils.isEmpty(Pattern.compile("\\s").matcher(text).replaceAll("")) && controller.publishModel.isMediaEmpty()) {
                            ToastHelper.getInstance().show(controller.activity.getString(R.string.moment_publish_limit_toast), true)
                            text = ArrayUtils.blank()
                        }
                        // Sending goes ahead when any text is left or the model holds images or a
                        // video.
                        if (text.isNotEmpty() || !controller.publishModel.isMediaEmpty()) {
                            controller.showLoading("\u6b63\u5728\u4e0a\u4f20\u8bf7\u7a0d\u540e")
                            val publishModel = controller.publishModel
                            val imageUris = publishModel.imageUris
                            val videoUrl = publishModel.videoUri
                            val attachmentUri = publishModel.attachmentUri
                            // Priority is images, then video, then text: with both images and a
                            // video set only the image path runs, and the attachment travels only
                            // with images or text.
                            val type = when {
                                !CommonUtils.isEmpty(imageUris) -> "image"
                                videoUrl != null -> "video"
                                !TextUtils.isEmpty(text) -> "text"
                                else -> null
                            }
                            // With no images, video or text, a failed result is reported through
                            // PublishData and the draft is kept, since clearDraft runs only on the
                            // other branch.
                            if (type == null) {
                                PublishData.notifyPublishResult(false)
                            } else {
                                when (type) {
                                    "video" -> {
                                        // A progress event at 0 for this video task is posted
                                        // before the upload starts, so listeners can show progress
                                        // from the beginning.
                                        PublishVideoProgressEvent(publishModel.videoTaskId(), 0).post()
                                        PublishData.isUploading = true
                                        val paths = LinkedList<String>()
                                        paths.add(File(videoUrl?.path).absolutePath)
                                        // The quality code is 2 for high quality and 1 otherwise,
                                        // computed the same way for video and images.
                                        val quality = if (publishModel.highQuality) 2 else 1
                                        Uploader.instance.upload(paths, UploadCategory.FEED, "VIDEO", "", quality,
                                            PublishVideoUploadCallback(publishModel, text, videoUrl, "public"))
                                    }
                                    "image" -> {
                                        val remoteUrls = LinkedList<String>()
                                        val localPaths = LinkedList<String>()
                                        // Network URIs are passed to the callback as
                                        // already-uploaded URLs, file URIs are uploaded only if
                                        // the file still exists, and any other scheme is dropped.
                                        // Example: one http URI plus two existing file URIs gives
                                        // one remote URL and two local paths.
                                        for (uri in imageUris) {
                                            if (UriUtils.isNetworkUri(uri)) {
                                                remoteUrls.add(uri.toString())
                                                continue
                                            }
                                            if (UriUtils.isFileUri(uri) && File(uri.path).exists()) {
                                                localPaths.add(File(uri.path).absolutePath)
                                            }
                                        }
                                        val quality = if (publishModel.highQuality) 2 else 1
                                        Uploader.instance.upload(localPaths, UploadCategory.FEED, "IMAGE", "", quality,
                                            PublishImageUploadCallback(remoteUrls, publishModel, text, attachmentUri, "public"))
                                    }
                                    "text" -> {
                                        val params = HashMap<String, Any>()
                                        val content = PublishData.Content()
                                        content.setText(text)
                                        // Text posts skip the uploader; the attachment is handled
                                        // first, and the moment is submitted from the completion
                                        // block with the params it filled.
                                        PublishData.uploadAttachment(attachmentUri, params, content) {
                                            publishModel.submitMoment(params, "public")
                                        }
                                    }
                                }
                                // The draft is cleared once the upload or submission has been
                                // started, not when it finishes.
                                publishModel.clearDraft()
                            }
                        }
                    }
                    // Checked after every publish press that passes the upload guard, including
                    // presses that sent nothing; the model alone decides whether the screen
                    // closes.
                    if (controller.publishModel.shouldFinish()) {
                        controller.activity.finish()
                    }
                }
                true
            }
        }
        return if (handled) true else super.onDebounceOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        val controller = presenter
        if (controller != null) {
            val publishModel = controller.publishModel
            // Nothing worth keeping: drop the draft and leave, otherwise ask whether to save it
            if (publishModel.isBlank() && publishModel.attachmentUri == null) {
                controller.publishModel.clearDraft()
                controller.activity.finish()
            } else {
                val builder = AlertDialog.Builder(controller.activity)
                builder.setMessage(R.string.moment_publish_save_draft_dialog_message)
                // Both buttons pass the controller, dialog and button index to static handlers on
                // PublishViewController, so the draft handling lives there and not in this
                // activity.
                builder.setNegativeButton(R.string.moment_publish_save_draft_dialog_negative_button) { dialog, which ->
                    PublishViewController.onSaveDraftNegativeClick(controller, dialog, which)
                }
                builder.setPositiveButton(R.string.moment_publish_save_draft_dialog_positive_button) { dialog, which ->
                    PublishViewController.onSaveDraftPositiveClick(controller, dialog, which)
                }
                builder.show()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The draft is written whenever the system saves instance state, apart from the choice
        // offered by the back-key dialog.
        presenter?.publishModel?.saveDraft()
    }

    override fun onDestroy() {
        super.onDestroy()
        val controller = presenter
        if (controller != null) {
            controller.release()
            // Dismissing the loading dialog here keeps its window from outliving the destroyed
            // activity.
            controller.loadingDialog?.dismiss()
        }
    }

    /**
     * Inflates the layout without a parent and checks each required child in turn; the first one
     * missing is named in the NullPointerException, and the root must be a LinearLayout or the
     * cast fails.
     */
    val viewBinding: PublishBinding by lazy {
        val view = layoutInflater.inflate(R.layout.moment_publish_activity, null, false)
        val editText = view.findViewById<EmojiEditText>(R.id.edit_text)
        val missingId: String
        if (editText != null) {
            val mediaRecyclerView = view.findViewById<RecyclerView>(R.id.media_recycler_view)
            if (mediaRecyclerView != null) {
                val topicBarrier = view.findViewById<Barrier>(R.id.topic_barrier)
                if (topicBarrier != null) {
                    val topicCleanButton = view.findViewById<ImageButton>(R.id.topic_clean_button)
                    if (topicCleanButton != null) {
                        val topicRecyclerView = view.findViewById<RecyclerView>(R.id.topic_recycler_view)
                        if (topicRecyclerView != null) {
                            val topicTip = view.findViewById<TextView>(R.id.topic_tip)
                            if (topicTip != null) {
                                val topicTitle = view.findViewById<TextView>(R.id.topic_title)
                                if (topicTitle != null) {
                                    return@lazy PublishBinding(view as LinearLayout, editText, mediaRecyclerView, topicBarrier,
                                        topicCleanButton, topicRecyclerView, topicTip, topicTitle)
                                }
                                missingId = "topicTitle"
                            } else {
                                missingId = "topicTip"
                            }
                        } else {
                            missingId = "topicRecyclerView"
                        }
                    } else {
                        missingId = "topicCleanButton"
                    }
                } else {
                    missingId = "topicBarrier"
                }
            } else {
                missingId = "mediaRecyclerView"
            }
        } else {
            missingId = "editText"
        }
        throw NullPointerException("Missing required view with ID: " + missingId)
    }
}

/*
 * Drives the moment publishing screen. On construction it sets up the media and topic lists and
 * binds PublishEventHandler and the text watcher. It then fills the PublishData model from a saved
 * draft or, if there is none, from the launching intent. Media paths go through addMedia: a video
 * is set directly, while images are sorted on an IO thread into long images and the rest before
 * they are added to the model. Model changes end in refreshMenu, which closes the progress dialog
 * and has the options menu rebuilt. The leave helpers save or clear the draft, then finish the
 * activity.
 */
package app.moment.feed.list

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.net.Uri
import android.text.Selection
import android.text.TextUtils
import android.util.Pair
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.emoji.widget.EmojiEditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.moment.datamodel.publish.MediaItemBase
import com.obvovik.lanling.feature.topic.model.TopicSearchItem
import com.obvovik.lanling.media.selector.MediaSelector
import app.storage.MmkvStore
import app.databinding.PublishBinding
import app.moment.photo.CollectionUtils
import app.util.CommonUtils.compressStringList
import executor.AsyncTaskRunner.runOnMain
import app.moment.feed.topic.TopicPickerAdapter
import app.moment.feed.topic.ImagePickerFragment
import app.moment.feed.topic.MediaGridAdapter
import moment.publish.PublishData
import `in`.srain.cube.request.JsonData
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import app.list.MultiTypeAdapter
import media.image.check.ImageChecker
import media.image.decode.ImageSizeReader
import app.util.CommonUtils.applySchedulers
import app.util.CommonUtils.getStringRes
import app.util.CommonUtils.onClick
import app.util.CommonUtils.getStringExtraOrEmpty
import app.util.CommonUtils.isEmpty
import app.util.CommonUtils.mapList

class PublishViewController(
    val activity: FragmentActivity,
    val viewBinding: PublishBinding
) {

    /**
     * Created lazily by showProgress and reused afterwards. It stays null until the first progress
     * message.
     */
    var progressDialog: ProgressDialog? = null

    /**
     * The current video-or-picture chooser. It is kept so that chooseMedia and release can dismiss
     * it.
     */
    var choiceDialog: Dialog? = null

    var mediaAdapter = MultiTypeAdapter<MediaItemBase>()
    var topicAdapter = MultiTypeAdapter<TopicSearchItem>()
    val publishModel = PublishData()

    init {
        activity.setTitle(activity.getString(R.string.moment_publish_title))

        mediaAdapter.register(
            0,
            null,
            MediaGridAdapter::class.java,
            9
        )

        mediaAdapter.register(
            1,
            null,
            ImagePickerFragment::class.java,
            1
        )

        activity.findViewById<RecyclerView>(id.media_recycler_view).adapter = mediaAdapter

        topicAdapter.register(
            1,
            null,
            TopicPickerAdapter::class.java,
            1
        )
        viewBinding.recyclerView.adapter = topicAdapter
        viewBinding.topicTip.onClick {
            TopicPickerActivity.showForResult(activity)
        }
        viewBinding.topicCleanButton.onClick {
            // The model's ids and the adapter items are cleared together to keep them in step.
            // addTopic accepts a new topic only while topicIds is empty.
            publishModel.topicIds.clear()
            topicAdapter.items.clear()
            topicAdapter.notifyDataSetChanged()
            updateTopicViews()
        }

        val editText = activity.findViewById<EmojiEditText>(id.edit_text)
        editText.addTextChangedListener(PublishTextWatcher(this))

        AppEventBus.bindContainerAndHandler(
            activity,
            PublishEventHandler(this)
        )

        val feedBelongType = "moment"
        val userKv = MmkvStore.getUserKv()

        // A non-empty stored draft wins. The intent's media and type extras are then not read at
        // all.
        if (!TextUtils.isEmpty(userKv?.getString("feed_publish_draft_$feedBelongType", ""))) {
            // restore the saved draft
            val draftKv = MmkvStore.getUserKv()
            val jsonData = JsonData.create(
                draftKv?.getString("feed_publish_draft_" + publishModel.feedBelongType, "")
            )
            // Missing keys fall back to empty strings, "public" and false. Empty URI strings
            // become null below rather than an empty Uri.
            val text = jsonData.optString("text")
            val videoUri = jsonData.optString("videoUri")
            val audioUri = jsonData.optString("audioUri")
            val privacyType = jsonData.optString("privacyType", "public")
            val original = jsonData.optBoolean("original", false)
            val pictureList = jsonData.optJson("imageUriList")

            publishModel.text = text
            publishModel.videoUri = if (TextUtils.isEmpty(videoUri)) null else Uri.parse(videoUri)
            publishModel.audioUri = if (TextUtils.isEmpty(audioUri)) null else Uri.parse(audioUri)
            publishModel.privacyType = privacyType
            publishModel.imageUris.addAll(mapList(pictureList.asList<Any>()) { url -> Uri.parse(url.toString()) })
            publishModel.original = original
            // buildPreviewList runs after every field is set, so the preview reflects all of the
            // restored media.
            publishModel.buildPreviewList()

            editText.setText(publishModel.text)

            // Puts the cursor at the end of the restored text.
            Selection.setSelection(editText.text, editText.text.length)
        } else {
            val imagePaths =
                activity.intent.getStringArrayListExtra("key_moment_media_url_list") ?: ArrayList()
            val isOriginal = activity.intent.getBooleanExtra(
                "key_photo_original",
                false
            )

            // "image" routes the paths through image processing, and "tiny_video_only" treats the
            // first path as a video. Any other or missing type only builds the preview from the
            // model as it stands.
            when (activity.intent.getStringExtra("type")) {
                "image" -> addMedia(
                    imagePaths,
                    false,
                    isOriginal
                )

                "tiny_video_only" -> addMedia(
                    imagePaths,
                    true,
                    isOriginal
                )

                else -> publishModel.buildPreviewList()
            }

            // launchWhenResumed holds the chooser back until the activity is resumed, so the
            // dialog does not open over a screen that is still starting.
            if (activity.intent.getStringExtraOrEmpty("showSelectDialog") == "1") {
                activity.lifecycleScope.launchWhenResumed {
                    chooseMedia(R.id.action_choose_media)
                }
            }
        }

        (activity.intent.getSerializableExtra("key_topic_item") as? TopicSearchItem)?.let {
            // The intent's topic is applied after either branch, so it is also added when a draft
            // was restored.
            addTopic(it)
        }
    }


    fun addTopic(item: TopicSearchItem) {
        // Only one topic is kept. While topicIds holds an id, further topics are dropped until the
        // clean button empties it.
        if (publishModel.topicIds.isNotEmpty()) {
            return
        }
        publishModel.topicIds.add(item.tid)
        topicAdapter.items.add(item)
        topicAdapter.notifyDataSetChanged()
        updateTopicViews()
    }


    fun refreshMenu() {
        hideProgress()
        // invalidateOptionsMenu makes the activity rebuild its menu against the updated model.
        activity.invalidateOptionsMenu()
    }

    fun updateTopicViews() {
        if (topicAdapter.items.isEmpty()) {
            viewBinding.recyclerView.isVisible = false
            viewBinding.topicCleanButton.isVisible = false
            viewBinding.topicTip.isVisible = true
        } else {
            viewBinding.recyclerView.isVisible = true
            viewBinding.topicCleanButton.isVisible = true
            viewBinding.topicTip.isVisible = false
        }
    }


    val loadingDialog: ProgressDialog?
        get() = progressDialog

    fun showLoading(text: String) = showProgress(text)

    /** Closes the media chooser; the loading dialog is closed by the activity. */
    fun release() {
        choiceDialog?.dismiss()
        choiceDialog = null
    }

    fun showProgress(text: String) {
        // Dialog work is skipped once the activity is finishing or destroyed, because showing a
        // window on such an activity can throw.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        if (progressDialog == null) {
            progressDialog = ProgressDialog(activity).apply {
                // The message is set only when the dialog is created. Later calls show it again
                // with that first text.
                setMessage(text)
                setCancelable(false)
            }
        }
        progressDialog?.show()
    }

    fun hideProgress() {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }


    /**
     * process  selected media
     */
    @SuppressLint("CheckResult")
    fun addMedia(mediaPaths: List<String>, isVideo: Boolean, isOriginal: Boolean) {
        // An empty path list does nothing; no dialog is shown.
        if (isEmpty(mediaPaths)) {
            return
        }

        if (isVideo) {
            // Only the first path is used for a video. It replaces any earlier video, and the menu
            // is refreshed at once without a progress dialog.
            val videoUri = Uri.fromFile(File(mediaPaths[0]))
            publishModel.videoUri = videoUri
            publishModel.buildPreviewList()
            activity.invalidateOptionsMenu()
        } else {
            // The dialog is posted to the main thread before sorting starts on Schedulers.io(). If
            // processing throws, refreshMenu hides the dialog again. Otherwise processMediaPaths
            // posts its own refreshMenu calls.
            runOnMain { showProcessingDialog() }
            Completable.fromAction { processMediaPaths(mediaPaths, this, isOriginal) }
                .subscribeOn(Schedulers.io())
                .subscribe({}, { e ->
                    e.printStackTrace()
                    runOnMain { refreshMenu() }
                })
        }
    }

    private fun onPathsReady(paths: Array<String>) {
        val pictureUris = mapList(CollectionUtils.asList(*paths)) { toVideoFileUri(it) }
        publishModel.addImages(pictureUris, false)
    }

    fun confirmLeave(dialog: DialogInterface?, which: Int) {
        publishModel.clearDraft()
        activity.finish()
    }

    fun saveDraftAndLeave(dialog: DialogInterface?, which: Int) {
        publishModel.saveDraft()
        activity.finish()
    }

    //show dialog to choose video or picture
    fun chooseMedia(actionId: Int) {

        // When a video is already attached, the chooser is skipped and picture selection opens
        // directly.
        if (publishModel.hasVideo()) {
            MediaSelector.getInstance().selectPictures(actionId, true, 8, true)
        } else {
            val items = arrayOf(
                getStringRes(R.string.moment_choose_video),
                getStringRes(R.string.moment_choose_picture)
            )

            // Any earlier chooser is dismissed first, so only one is open at a time.
            choiceDialog?.dismiss()
            choiceDialog = AlertDialog.Builder(activity)
                .setItems(
                    items,
                    DialogInterface.OnClickListener { dialog, which ->
                        onChooseMediaOption(
                            actionId,
                            dialog,
                            which
                        )
                    }).show()
        }
    }


    private fun onChooseMediaOption(actionId: Int, dialog: DialogInterface, which: Int) {
        // which is the index of the tapped entry in chooseMedia's items array: 0 is the video
        // entry and 1 the picture entry.
        when (which) {
            0 -> {
                MediaSelector.getInstance().apply {
                    sizeLimitMessage = "文件大小不能超过300M"
                    // "tiny_video_only" is the same type string that init handles as a video.
                    mediaType = "tiny_video_only"
                }.start()
            }
            1 -> MediaSelector.getInstance().selectPictures(actionId, true, 8, true)
        }
    }

    private fun showProcessingDialog() =
        showProgress(getStringRes(R.string.moment_publish_process_dialog))


    ///////////////////////static/////////////////////


    companion object {

        // These are entry points for the draft dialog's buttons. The negative button discards the
        // draft and the positive one saves it; both then finish the activity.
        fun onSaveDraftNegativeClick(controller: PublishViewController, dialog: DialogInterface?, which: Int) =
            controller.confirmLeave(dialog, which)

        fun onSaveDraftPositiveClick(controller: PublishViewController, dialog: DialogInterface?, which: Int) =
            controller.saveDraftAndLeave(dialog, which)

        // Runs on the IO thread from addMedia. Each path lands in exactly one list.
        // non45DegreeImages gets images whose width-to-height or height-to-width integer quotient
        // is at least 3. other45DegreeImages gets everything else, including non-images and images
        // whose size could not be read. Since mediaPaths is non-empty, at least one branch below
        // posts refreshMenu.
        private fun processMediaPaths(
            mediaPaths: List<String>,
            controller: PublishViewController,
            copyPath: Boolean,
        ) {
            val non45DegreeImages = mutableListOf<String>()
            val other45DegreeImages = mutableListOf<String>()
            val iterator = mediaPaths.iterator()
            while (iterator.hasNext()) {
                val pathToCheck = iterator.next()
                var pairWidthHeight: Pair<Int, Int>? = null
                try {
                    if (ImageChecker.isImage(pathToCheck)) {
                        var stream: InputStream? = null
                        try {
                            stream = FileInputStream(pathToCheck)
                            // If reading fails, the exception is caught below and pairWidthHeight
                            // stays null, so the path counts as ordinary.
                            pairWidthHeight = CollectionUtils.sizeOf(ImageSizeReader.read(stream))
                        } finally {
                            try {
                                // Errors from close are ignored, so they cannot discard a size
                                // that was already measured.
                                stream?.close()
                            } catch (e: IOException) {
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Zero sides are excluded, which avoids dividing by zero below.
                if (pairWidthHeight != null && pairWidthHeight.first != 0 && pairWidthHeight.second != 0) {
                    // This is integer division. 3000x900 gives 3 and counts as long, but 2999x1000
                    // gives 2 and stays ordinary.
                    if (pairWidthHeight.first / pairWidthHeight.second >= 3) {
                        non45DegreeImages.add(pathToCheck)
                        continue
                    }
                    if (pairWidthHeight.second / pairWidthHeight.first >= 3) {
                        non45DegreeImages.add(pathToCheck)
                        continue
                    }
                }
                // 非长图或无法获取尺寸
                other45DegreeImages.add(pathToCheck)
            }
            if (non45DegreeImages.isNotEmpty()) {
                // Long images are never compressed. They are added with copyPath as given, and the
                // menu refresh is posted to the main thread.
                val longPictureUris = mapList(non45DegreeImages) { toFileUri(it) }
                controller.publishModel.addImages(longPictureUris, copyPath)
                runOnMain {
                    controller.refreshMenu()
                }
            }
            if (other45DegreeImages.isNotEmpty()) {
                // With copyPath set, ordinary images skip compression and are added directly, like
                // the long ones.
                if (copyPath) {
                    val pictureUris = mapList(other45DegreeImages) { toPictureFileUri(it) }
                    controller.publishModel.addImages(pictureUris, true)
                    runOnMain { controller.refreshMenu() }
                } else {
                    // Without the original flag, ordinary images go through compressStringList
                    // first and only the resulting paths are added. An empty result is filtered
                    // out, so nothing is added.
                    compressStringList(other45DegreeImages)
                        .filter { paths -> paths.isNotEmpty() }
                        .compose<Array<String>> { upstream -> applySchedulers(upstream) }
                        .doFinally {
                            // doFinally refreshes the menu whether compression succeeds, fails or
                            // produces nothing.
                            controller.refreshMenu()
                        }
                        .subscribe({ paths -> controller.onPathsReady(paths) }, Throwable::printStackTrace)
                }

            }
        }


        // toPictureFileUri, toVideoFileUri and toFileUri all do the same thing: each wraps the
        // path in a file Uri.
        fun toPictureFileUri(path: String): Uri {
            return Uri.fromFile(File(path))
        }

        fun toVideoFileUri(path: String): Uri {
            return Uri.fromFile(File(path))
        }

        fun toFileUri(path: String): Uri = Uri.fromFile(File(path))
    }
}

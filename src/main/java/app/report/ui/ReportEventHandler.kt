/*
 * Reacts to report-screen events on the controller's behalf. Preview lists refill the adapter,
 * picker results and delete requests change the draft's picture URIs, a picture tap opens the
 * photo viewer, and request results close the screen. Picture changes go through
 * ReportDraft.publishPreview, whose ReportPreviewListEvent comes back here, so the list on screen
 * follows the draft.
 */
package app.report.ui

import android.annotation.SuppressLint
import android.net.Uri
import e.i0.app.init.ToastHelper
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.ChatRoomBanUserEvent
import com.obvovik.lanling.event.feedback.submit.FeedbackEvent
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.event.report.ReportDeletePictureEvent
import com.obvovik.lanling.event.report.ReportPreviewListEvent
import com.obvovik.lanling.event.report.ReportPublishAddMediaEvent
import com.obvovik.lanling.event.report.ReportPublishPreviewPictureClickEvent
import com.obvovik.lanling.media.selector.MediaSelector
import com.obvovik.lanling.router.Router
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import java.io.File
import io.reactivex.SingleTransformer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class ReportEventHandler(
        private val controller: ReportController
) : SimpleEventHandler() {
    /**
     * sticky = true also delivers the latest sticky ReportPreviewListEvent, if there is one, when
     * this handler registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: ReportPreviewListEvent) {
        controller.adapter?.setData(event.list)
        controller.adapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReportPublishAddMediaEvent) {
        controller.draft?.let {
            val draft = controller.draft
            // Asks for at most 3 minus the current count; for example, one picture held allows two
            // more. The 6 is the fromType that the result handler checks for.
            MediaSelector.getInstance().selectMedia(
                    if (draft == null) 1 else 3 - draft.pictureUris.size,
                    true,
                    6
            )
        }
    }

    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaSelectorResultEvent) {
        // Results for other selector callers are skipped; only fromType 6 matches the request sent
        // by the add-media handler.
        if (event.fromType != 6) {
            return
        }

        if (event.mediaPathList.isEmpty()) {
            return
        }

        // Only images are handled. Paths are compressed, empty results are dropped, and the rest
        // go into the draft. Errors are printed and shown to the user.
        if (event.type == "image") {
            val controller = this.controller
            CommonUtils.toStringArrayList(event.imagePathList)
                    .compose(SingleTransformer<Array<String>, Array<String>> { upstream -> CommonUtils.compressStringList(upstream) })
                    .filter(Predicate<Array<String>> { paths -> isNotEmpty(paths) })
                    .subscribe(Consumer<Array<String>> { paths -> addPictures(controller, paths) }, Consumer<Throwable> {
                        it.printStackTrace()
                        // The toast goes through runOnUiThread, so it shows on the main thread
                        // whichever thread the error arrives on.
                        controller.activity.runOnUiThread {
                            ToastHelper.getInstance().showToast("添加图片失败", true)
                        }
                    })
        }
    }

    /**
     * No thread mode is given, so EventBus's default runs this on the posting thread.
     */
    @Subscribe
    fun onEvent(event: ReportDeletePictureEvent) {
        controller.draft?.let { draft ->
            val uri = Uri.parse(event.url)
            // Uri equality compares string forms, so only a stored URI whose toString() equals
            // event.url is removed; otherwise the preview is republished unchanged.
            draft.pictureUris.remove(uri)
            draft.publishPreview()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReportPublishPreviewPictureClickEvent) {
        if (event.item.position < 0) {
            return
        }
        val urlList = controller.draft
                ?.pictureUris
                ?.let { uris -> CommonUtils.mapList(uris) { it.toString() } } ?: emptyList()

        // The viewer opens only when the draft has pictures, starting at the tapped item's path
        // with all URIs as the list.
        urlList.toList()
                .takeIf { it.isNotEmpty() }
                ?.let {
                    Router.getInstance().openPhotoViewer(controller.activity, event.item.path, ArrayList(urlList))
                }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedbackEvent) {
        if (event.isNotFromThisRequestTag(controller.lock)) {
            return
        }

        // The dialog is dismissed on failure too; only success shows the toast and finishes the
        // activity.
        controller.progressDialog?.dismiss()
        if (event.isFailed) {
            return
        }

        ToastHelper.getInstance().showToast(controller.activity.getString(R.string.feedback_finished), true)
        controller.activity.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatRoomBanUserEvent) {
        if (event.isNotFromThisRequestTag(controller.lock)) {
            return
        }

        controller.progressDialog?.dismiss()
        if (event.isFailed) {
            return
        }

        ToastHelper.getInstance().showToast(controller.activity.getString(R.string.feedback_finished), true)
        controller.activity.finish()
    }

    companion object {
        /**
         * Converts each path to a file URI and appends them all. The three-picture limit is
         * checked after addAll, so a throw leaves the new URIs in the list and skips
         * publishPreview.
         */
        private fun addPictures(controller: ReportController, ss: Array<String>) {
            val models = CommonUtils.mapList(ss.asList()) { it.toUri() }
            controller.draft?.let { draft ->
                draft.pictureUris.addAll(models)
                if (draft.pictureUris.size > 3) {
                    throw IllegalArgumentException("cannot exceed the limit")
                }
                draft.publishPreview()
            }
        }

        private fun isNotEmpty(paths: Array<String>) = paths.isNotEmpty()

        private fun String.toUri() = Uri.fromFile(File(this))

    }
}

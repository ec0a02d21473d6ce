/*
 * Reacts to bus events for the feedback submit screen, reading and changing its controller's
 * state. It refreshes the media grid from the sticky preview list, opens the media selector for
 * the remaining picture slots, and finishes or re-enables the page on this tag's submit result. It
 * also opens the photo viewer and removes or adds pictures on the uploader before asking it to
 * refresh the media list. Selected images pass through an Rx compression chain before they are
 * added.
 */
package feedback.submit

import android.annotation.SuppressLint
import android.net.Uri

import e.i0.app.init.ToastHelper
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.feedback.submit.FeedbackDeletePictureEvent
import com.obvovik.lanling.event.feedback.submit.FeedbackEvent
import com.obvovik.lanling.event.feedback.submit.FeedbackPreviewListEvent
import com.obvovik.lanling.event.feedback.submit.FeedbackPublishAddMediaEvent
import com.obvovik.lanling.event.feedback.submit.FeedbackPublishPreviewPictureClickEvent
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.media.selector.MediaSelector
import com.obvovik.lanling.router.Router
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

class FeedbackSubmitEventHandler(val submitController: FeedbackSubmitController) : SimpleEventHandler() {

    /**
     * Because the subscription is sticky, a preview list posted before binding is still delivered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedbackPreviewListEvent) {
        submitController.mediaAdapter?.run {
            this.setItems(event.list)
        }
        submitController.mediaAdapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedbackPublishAddMediaEvent) {
        if (submitController.uploader == null) return
        // For example, with 2 pictures already held the selector allows 1 more.
        val uploader = submitController.uploader
        // at most 3 pictures in total; 6 marks requests from this page
        MediaSelector.getInstance().selectMedia(if (uploader == null) 1 else 3 - uploader.mPictureUriList.size, true, 6)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedbackEvent) {
        // Only this page's own submit result dismisses the dialog, shows the toast and closes the
        // activity; a failed one leaves the page open to submit again.
        if (event.isNotFromThisRequestTag(submitController.submitTag)) {
            return
        }

        submitController.progressDialog?.dismiss()
        if (event.isFailed) {
            submitController.loading = false
            return
        }

        ToastHelper.getInstance().showToast(
            submitController.activity.getString(R.string.feedback_finished),
            true
        )
        submitController.activity.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedbackPublishPreviewPictureClickEvent) {
        if (event.item.position < 0) return
        val uploader = submitController.uploader
        // Converts each held picture Uri to a string for the viewer. With no uploader or no
        // pictures the list is empty and no viewer opens.
        val uriStrings = if (uploader == null) null else CommonUtils.mapList(uploader.mPictureUriList) { it.toString() }
        val previewUrlList = ArrayList<String>(uriStrings ?: emptyList())
        if (previewUrlList.isNotEmpty()) {
            Router.getInstance().openPhotoViewer(
                submitController.activity,
                event.item.path,
                previewUrlList)
        }
    }

    /**
     * No thread mode is given, so this runs on the posting thread.
     */
    @Subscribe
    fun onEvent(event: FeedbackDeletePictureEvent) {
        submitController.uploader?.run {
            // Removal parses the event url back into a Uri, so it matches only an equal Uri in the
            // list.
            mPictureUriList.remove(Uri.parse(event.url))
            refreshMediaList()
        }
    }


    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaSelectorResultEvent) {
        // only results of the selector opened from this page
        if (event.fromType != 6) {
            return
        }

        if (event.mediaPathList.isEmpty()) return

        // Only image results are compressed and added; results of other types are dropped. Empty
        // compression results are filtered out, and errors are only printed.
        if (event.type == "image") {
            CommonUtils.compressStringList(event.imagePathList)
                .compose(CommonUtils::applySchedulers)
                .filter { paths: Array<String> -> paths.isNotEmpty() }
                .subscribe({ paths: Array<String> -> addPictures(submitController, paths) }, Throwable::printStackTrace)
        }
    }

    companion object {
        /**
         * The Uris are added first and the total checked afterwards. For example, 2 held plus 2
         * new gives 4, which throws before refreshMediaList runs, with all 4 already in the list.
         */
        fun addPictures(controller: FeedbackSubmitController, ss: Array<String>) {
            var urls = CommonUtils.mapList(ss.asList()) { Uri.fromFile(File(it)) }
            controller.uploader?.apply {
                mPictureUriList.addAll(urls)
                if (mPictureUriList.size > 3) {
                    throw IllegalArgumentException("cannot exceed the limit")
                }
                refreshMediaList()
            }

        }
    }
}

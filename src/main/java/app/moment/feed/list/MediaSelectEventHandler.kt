/*
 * Handles main-thread EventBus events from the publish screen and the media picker by reading and
 * changing the PublishViewController's publishModel, mediaAdapter and activity. Picker results
 * reach the model through addMedia, and deletions rebuild the preview list. A sticky preview-list
 * event refills the adapter, and a successful ResultEvent finishes the activity.
 */
package app.moment.feed.list

import android.net.Uri
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.event.moment.publish.AddMediaEvent
import com.obvovik.lanling.event.moment.publish.DeletePictureEvent
import com.obvovik.lanling.event.moment.publish.PreviewListEvent
import com.obvovik.lanling.event.moment.publish.PreviewPictureClickEvent
import com.obvovik.lanling.event.moment.publish.ResultEvent
import com.obvovik.lanling.event.topic.TopicSearchItemClickEvent
import com.obvovik.lanling.feature.moment.datamodel.publish.MediaItemBase
import com.obvovik.lanling.router.Router
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MediaSelectEventHandler(private val host: PublishViewController) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddMediaEvent) {
        // The total is capped at nine images. With 4 images already picked, remain is 5; with 9 or
        // more it is zero or less, and no picker opens.
        if (host.publishModel.hasImages()) {
            val remain = 9 - host.publishModel.imageUris.size
            if (remain > 0) {
                host.chooseMedia(remain)
            }
        } else {
            host.chooseMedia(9)
        }
    }

    /**
     * Because the event is sticky, a preview list posted before this handler registers is still
     * delivered when it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreviewListEvent) {
        @Suppress("UNCHECKED_CAST")
        host.mediaAdapter.setData(event.list as List<MediaItemBase>)
        host.mediaAdapter.notifyDataSetChanged()
        val recyclerView = host.activity.findViewById<RecyclerView>(R.id.media_recycler_view)
        recyclerView.smoothScrollToPosition(host.mediaAdapter.itemCount - 1)
        host ?: throw NullPointerException()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(resultEvent: ResultEvent) {
        // The progress indicator is hidden on both outcomes, but only success finishes the
        // activity.
        host.hideProgress()

        if (resultEvent.isFailed) {
            return
        }

        host.activity.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreviewPictureClickEvent) {
        // A negative position skips the photo viewer. Otherwise, when images exist, the viewer
        // opens at the tapped path over all selected image URIs as strings.
        if (event.item.position >= 0) {
            val imagePaths = CommonUtils.mapList(host.publishModel.imageUris) { it.toString() }
            if (!imagePaths.isEmpty()) {
                Router.getInstance().openPhotoViewer(host.activity, event.item.path, ArrayList(CommonUtils.mapList(host.publishModel.imageUris) { it.toString() }
                ))
                return
            }
        }
        TextUtils.isEmpty(host.publishModel.videoPath)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeletePictureEvent) {
        val model = host.publishModel
        val uri = Uri.parse(event.url)
        // A set video is removed whatever URL the event carries. Only when there is no video is
        // the parsed URI removed from the images.
        if (model.videoUri != null) {
            model.videoUri = null
        } else {
            model.imageUris.remove(uri)
        }

        model.buildPreviewList()
        host.activity.invalidateOptionsMenu()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaSelectorResultEvent) {
        // Empty results are ignored. The type string chooses whether the image or the video path
        // list is passed on, with the boolean marking video.
        if (event.mediaPathList.isEmpty()) {
            return
        }

        when (event.type) {
            "image" -> {
                host.addMedia(event.imagePathList, false, event.original)
            }
            "tiny_video_only" -> {
                host.addMedia(event.videoPathList,true, event.original)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TopicSearchItemClickEvent) {
        host.addTopic(event.topicSearchItem)
    }
}

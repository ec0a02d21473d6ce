/*
 * Turns each TryDeleteCommentEvent into a delete-comment request. It posts the event's comment id
 * to the delete URL and hands the response to a MomentActionDeleteCommentHandler built with the
 * owning CommentListFragment's feed id.
 */
package app.moment.detail.lists

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.moment.detail.DeleteCommentEvent
import com.obvovik.lanling.event.moment.detail.TryDeleteCommentEvent
import com.obvovik.lanling.feature.moment.data.MomentActionDeleteCommentHandler as DeleteCommentRequestHandler
import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DeleteCommentHandler(private val fragment: CommentListFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TryDeleteCommentEvent) {
        // A new object for every event, passed to the request handler along with the feed and
        // comment ids.
        val tag = Any()
        val cid = event.cid
        // Read when the event arrives, so it is whatever feedId the fragment holds at that moment.
        val fid = fragment.feedId
        val requestBuilder = RequestBuilder.create(DeleteCommentEvent::class.java)
        requestBuilder.requestData.setRequestUrl(ApiUrls.deleteComment)
        requestBuilder.requestData.addPostData("commentId", cid)
        requestBuilder.request.setRequestHandler(DeleteCommentRequestHandler(tag, fid, cid))
        requestBuilder.request.enqueue()
    }
}

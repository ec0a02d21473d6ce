package app.core.client.feature.moment.view.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.list.DataRowHolder
import app.moment.feed.item.card.MediaFeedItem
import com.obvovik.lanling.widget.momentgrid.CircleFriendVideoPlayer

/**
 * The moment's video on its detail page. For a video item, position and spanCount carry the
 * video's own width and height.
 */
class TopicItemViewHolder : DataRowHolder<MediaFeedItem>() {
    private var player: CircleFriendVideoPlayer? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = CircleFriendVideoPlayer(parent.context)
        player = view
        return view
    }

    override fun showData(position: Int, data: MediaFeedItem) {
        player?.layoutParams = RecyclerView.LayoutParams(data.imageWidth, data.imageHeight)
        player?.bindVideo(data.imageWidth, data.imageHeight, position, data.videoUrl, data.videoImage,
            data.feedId, data.position, data.spanCount)
    }
}

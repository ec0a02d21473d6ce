package app.moment.feed.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.list.DataRowHolder
import app.track.ClickTracker
import com.obvovik.lanling.event.moment.publish.AddMediaEvent
import com.obvovik.lanling.feature.moment.datamodel.publish.MediaItemBase
import com.weldeto.haitangjiaoyou.R

/**
 * The add tile at the end of the publish screen's media grid (view type 1); a tap opens the picker.
 */
class ImagePickerFragment : DataRowHolder<MediaItemBase>() {

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.moment_publish_add_item, parent, false)
        view.setOnClickListener { v ->
            ClickTracker.trackClick(v)
            AddMediaEvent().post()
        }
        return view
    }

    override fun showData(position: Int, data: MediaItemBase) {}
}

/*
 * Serves as the list row that starts adding media to a feedback post. createView inflates the row
 * and wires its click listener, and each click is logged to Tracker and then posts a
 * FeedbackPublishAddMediaEvent.
 */
package app.feedback.media

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.feedback.submit.FeedbackPublishAddMediaEvent
import com.obvovik.lanling.feature.feedback.datamodels.submit.FeedbackMediaItemBase
import com.bytedance.applog.tracker.Tracker
import app.list.DataRowHolder

class AddMediaHolder : DataRowHolder<FeedbackMediaItemBase>() {
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.moment_publish_add_item, parent, false)
        view.setOnClickListener(onAddClickListener)
        return view
    }

    /**
     * Left empty because the add row shows fixed content and reads nothing from data.
     */
    override fun showData(position: Int, data: FeedbackMediaItemBase) {
    }

    companion object {

        /**
         * Held in the companion object, so one listener serves every add row.
         */
        private val onAddClickListener = View.OnClickListener { onAddClick(it) }

        private fun onAddClick(view: View) {
            Tracker.onClick(view)
            val publishEvent = FeedbackPublishAddMediaEvent()
            publishEvent.post()
        }
    }
}

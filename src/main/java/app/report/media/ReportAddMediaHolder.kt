/*
 * A list row holder for the add-media tile in the report form. The tile shows no per-item data,
 * and tapping it records the click with Tracker and posts a ReportPublishAddMediaEvent.
 */
package app.report.media

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.report.ReportPublishAddMediaEvent
import com.obvovik.lanling.feature.report.datamodels.ReportMediaItemBase
import com.bytedance.applog.tracker.Tracker
import app.list.DataRowHolder

class ReportAddMediaHolder : DataRowHolder<ReportMediaItemBase>() {

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
    	var view: View = layoutInflater.inflate(R.layout.moment_publish_add_item, parent, false)
    	view.setOnClickListener(addClickListener)

        return view
    }

    override fun showData(position: Int, itemData: ReportMediaItemBase) {
    }

    companion object {

        /**
         * One listener in the companion is shared by every holder instance, which works because it
         * keeps no per-row state.
         */
        private val addClickListener = View.OnClickListener { view ->
            Tracker.onClick(view)
            ReportPublishAddMediaEvent().post()
        }
    }
}

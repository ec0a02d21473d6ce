/*
 * Holds a report's fields and its picked picture URIs, and posts them as a preview list for the
 * screen.
 */
package app.report.data

import android.net.Uri
import com.obvovik.lanling.event.report.ReportPreviewListEvent
import com.obvovik.lanling.feature.report.datamodels.ReportMediaAddItem
import com.obvovik.lanling.feature.report.datamodels.ReportMediaImageItem
import com.obvovik.lanling.feature.report.datamodels.ReportMediaItemBase

class ReportDraft(
        val requestTag: Any,
        val objectType: String?,
        val reason: String?,
        val objectId: String?,
        val isChatRoom: Boolean,
        val chatroomId: String?,
        val banTimeType: String?
) {
    val pictureUris = ArrayList<Uri>()

    fun publishPreview() {
        val list = ArrayList<ReportMediaItemBase>()
        list += pictureUris.mapIndexed { pos, uri ->
            ReportMediaImageItem(pos, uri.toString())
        }

        // An add tile follows the images only while fewer than three exist: two pictures give
        // items 0 and 1 plus an add item at 2, and three give no add item.
        if (list.size < 3) {
            list += ReportMediaAddItem(list.size)
        }
        ReportPreviewListEvent(list).post()
    }

}

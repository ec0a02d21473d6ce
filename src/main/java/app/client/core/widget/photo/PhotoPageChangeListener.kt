/*
 * Only scroll callbacks update the indicator; the state and selection callbacks are empty.
 */
package app.client.core.widget.photo

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id
import com.obvovik.lanling.widget.photo.PhotoActivity

/** PhotoActivity's page indicator: shows the 1-based page and the page count while paging. */
class PhotoPageChangeListener(private val activity: PhotoActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Until the adapter exists, nothing is shown. Otherwise position 0 of 5 pages passes "1"
        // and "5" to the format string.
        val adapter = activity.photoAdapter ?: return
        activity.findViewById<TextView>(id.indicator_text_view)?.text = activity.getString(
            R.string.moment_photo_view_pager_indicator, (position + 1).toString(), adapter.count.toString())
    }

    override fun onPageSelected(position: Int) {
    }
}

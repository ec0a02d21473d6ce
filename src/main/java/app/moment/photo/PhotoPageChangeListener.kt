/*
 * Keeps the page indicator text in step with the pager by formatting the position and page count
 * into a string resource as pages scroll.
 */
package app.moment.photo

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id
import com.obvovik.lanling.widget.photo.MomentPhotoActivity

class PhotoPageChangeListener(private val activity: MomentPhotoActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Position is zero-based, so with three pages at position 0 the text gets "1" and "3".
        // Nothing happens without an adapter or an indicator view.
        activity.photoAdapter?.let { adapter ->
            activity.findViewById<TextView>(id.indicator_text_view)?.let { textView ->
                textView.text = activity.getString(R.string.moment_photo_view_pager_indicator,
                        (position + 1).toString(), adapter.count.toString())
            }
        }
    }

    override fun onPageSelected(position: Int) {
    }
}

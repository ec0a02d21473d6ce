package app.visitor.ui

import androidx.viewpager.widget.ViewPager
import com.obvovik.lanling.feature.visitor.VisitorHistoryActivity

/** Keeps itself as the page's listener, so the page can remove it when it closes. */
class VisitorPageListener(activity: VisitorHistoryActivity) : ViewPager.SimpleOnPageChangeListener() {
    init {
        activity.pageChangeListener = this
    }
}

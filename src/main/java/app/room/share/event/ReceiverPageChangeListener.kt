package app.room.share.event

import androidx.viewpager.widget.ViewPager
import com.obvovik.lanling.feature.room.activity.RoomShareReceiverChooseActivity

class ReceiverPageChangeListener(val activity: RoomShareReceiverChooseActivity) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        // Whenever onPageSelected is called, the activity recomputes its selection state for the visible page.
        activity.refreshSelectionState()
    }

}

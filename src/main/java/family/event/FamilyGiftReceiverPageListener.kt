package family.event

import androidx.viewpager.widget.ViewPager
import com.obvovik.lanling.feature.family.activity.FamilyGiftReceiverChooseActivity

class FamilyGiftReceiverPageListener(val activity: FamilyGiftReceiverChooseActivity) : ViewPager.SimpleOnPageChangeListener(){

  /**
   * also need to refresh when viewPager move position
   */
  override fun onPageSelected(position: Int) {
    // The position is not used; the views are refreshed as a whole.
    activity.refreshViews()
  }
}

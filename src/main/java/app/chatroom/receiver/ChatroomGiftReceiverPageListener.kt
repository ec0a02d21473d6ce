/*
 * Refreshes the chosen gift receivers whenever a ViewPager page is selected. The position is
 * ignored and only the activity is passed on.
 */
package app.chatroom.receiver

import androidx.viewpager.widget.ViewPager
import com.obvovik.lanling.feature.chatroom.activity.ChatroomGiftReceiverChooseActivity

class ChatroomGiftReceiverPageListener(@JvmField val activity: ChatroomGiftReceiverChooseActivity) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        ChatroomGiftReceiverChooseActivity.refreshChosenReceivers(this.activity)
    }
}

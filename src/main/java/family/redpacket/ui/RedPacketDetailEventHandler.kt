/*
 * Fills a RedPacketDetailDialog from the detail reply on the main thread with the avatar,
 * description, introduction and grab list. Replies whose tag is not the dialog's requestTag are
 * skipped.
 */
package family.redpacket.ui

import app.image.AvatarBinder
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.redpacket.RedPacketDetailEvent
import kotlinx.android.synthetic.main.family_red_packet_detail_dialog.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RedPacketDetailEventHandler(val fragment: RedPacketDetailDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RedPacketDetailEvent) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        // 头像
        AvatarBinder.bindAvatar(fragment.avatar, event.user, 72, 1, R.color.red_packet_dialog_avatar_boarder, 1)
        // 红包描述
        fragment.desc.text = event.redPacketDetail.description
        // 抢红包的情况
        fragment.introduction.text = event.redPacketDetail.introduction
        // 抢红包的列表
        fragment.adapter.let {
            // setData replaces the whole list, and notifyDataSetChanged redraws every row because
            // no item-level changes are reported.
            it.setData(event.list)
            it.notifyDataSetChanged()
        }
    }

}

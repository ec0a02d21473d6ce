/*
 * Fills the airdrop receive detail screen from an AccountAirdropGiftEvent delivered on the main
 * thread. It loads the sender's avatar and the airdrop icon at fixed sizes and sets three text
 * labels. It then replaces the adapter's data with the list of users who grabbed gifts and redraws
 * the list.
 */
package family.event

import android.widget.TextView
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.gift.AccountAirdropGiftEvent
import com.obvovik.lanling.feature.family.activity.AirdropReceiveDetailActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AirdropReceiveEventHandler(val activity: AirdropReceiveDetailActivity) : SimpleEventHandler() {

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: AccountAirdropGiftEvent) {
    // Replies tagged for some other request are dropped, so another screen's result cannot
    // overwrite these views.
    if (event.isNotFromThisRequestTag(activity.requestTag)) return

    AvatarBinder.bind(activity.findViewById<SimpleDraweeView>(R.id.ivReceiveIcon), ImageRequestConfig.Builder().apply {
      url = event.fromUserAvatar
      width = 56
      height = 56
    }.build())

    AvatarBinder.bind(activity.findViewById<SimpleDraweeView>(R.id.ivAirdropIcon), ImageRequestConfig.Builder().apply {
      url = event.airdropIcon
      width = 44
      height = 42
    }.build())

    activity.findViewById<TextView>(R.id.tvReceiveName).text = event.fromUserName
    activity.findViewById<TextView>(R.id.tvGiftName).text = event.airdropProductName
    activity.findViewById<TextView>(R.id.tvReceiveDetail).text = event.receiveAirdropTitle

    activity.adapter.setData(event.grabUserGiftInfoList)
    activity.adapter.notifyDataSetChanged()
  }
}

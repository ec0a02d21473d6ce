/*
 * Reacts on the main thread to two gift-panel events for one GiftPanelActivity. A list result
 * fills the header with the name, gift-wall text and avatar, then replaces the adapter's data and
 * redraws it. After a successful gift send, each gift either plays at once or waits in the
 * activity's animation queue while the animating flag is set. It then calls reloadData for the
 * activity.
 */
package gift.panel

import android.widget.TextView
import app.image.AvatarBinder
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.gift.GiftPanelListEvent
import com.obvovik.lanling.event.gift.GiveGiftWallAndSendMessageEvent
import com.obvovik.lanling.feature.giftpanel.GiftPanelActivity
import com.obvovik.lanling.view.UserAvatarDraweeView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GiftEventSubscriber(private val activity: GiftPanelActivity) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftPanelListEvent) {
        // Results whose request tag does not match the activity's lock are dropped, so replies to
        // other requests leave this panel unchanged.
        if (event.isNotFromThisRequestTag(activity.lock)) {
            return
        }

        activity.user = event.user

        activity.headerView.findViewById<TextView>(id.name).text = event.user.name
        activity.headerView.findViewById<TextView>(id.giftWallLightUp).text = event.giftWallLightUp
        AvatarBinder.bind(activity.headerView.findViewById<UserAvatarDraweeView>(id.avatar), event.getAvatarLoadParam())

        activity.adapter.setData(event.giftWallList)
        activity.adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiveGiftWallAndSendMessageEvent) {
        if (event.isFailed) {
            return
        }
        // Queue gifts while an animation is still playing
        for (gift in event.gifts) {
            if (activity.animating) {
                activity.mAnimationQueue.offer(gift)
            } else {
                activity.playGiftAnimation(gift)
            }
        }
        GiftPanelActivity.reloadData(activity)
    }
}

/*
 * Fills the week-star board header from two results delivered on the main thread: the user's own
 * rank row and the featured gift's icon and name. Each handler first drops events whose request
 * tag does not match the activity's lock, so responses for other requests are ignored.
 */
package app.board

import app.image.AvatarBinder
import app.util.CommonUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.board.WeekStarBoardGiftEvent
import com.obvovik.lanling.event.board.WeekStarUserBoardEvent
import com.obvovik.lanling.feature.board.WeekStarBoardActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeekStarBoardHandler(private val activity: WeekStarBoardActivity) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WeekStarUserBoardEvent) {
        if (event.isNotFromThisRequestTag(activity.lock)) return
        activity.ruleImageUrl = event.rules
        event.model.apply {
            with(activity.viewBinding.myRankItem) {
                rank.text = event.model.rank
                AvatarBinder.bind(avatar, loadParam)
                CommonUtils.setViewTagSimple(avatar, this@apply)
                name.text = user.name
                index.text = indexNum
                // This overwrites the rank text set above, and shows "--" when the model's rank is
                // null or empty.
                rank.text = if (this@apply.rank.isNullOrEmpty()) "--" else this@apply.rank
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WeekStarBoardGiftEvent) {
        if (event.isNotFromThisRequestTag(activity.lock)) return
        com.bumptech.glide.Glide.with(activity).load(event.icon).into(activity.viewBinding.giftIcon)
        activity.viewBinding.giftName.text = event.name
    }

}

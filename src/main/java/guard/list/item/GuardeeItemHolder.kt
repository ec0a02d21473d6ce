package guard.list.item

import android.view.View
import e.i0.app.init.ActivityHolder
import app.user.UserSession
import app.guard.detail.GuardDetailDialogs
import app.guard.item.GuardItemTypeOne
import app.util.CommonUtils
import app.track.ClickTracker
import androidx.fragment.app.FragmentActivity

class GuardeeItemHolder : GuardListItemHolder<GuardItemTypeOne>() {
    private val clickListener = View.OnClickListener { v ->
        ClickTracker.track(v)
        // Clicks on a view without a GuardItemTypeOne tag, or while the held activity is not an
        // FragmentActivity, do nothing.
        val guardItem = CommonUtils.getTagCached(v) as GuardItemTypeOne? ?: return@OnClickListener
        val activity = ActivityHolder.getInstance().activity as? FragmentActivity ?: return@OnClickListener
        // Here the signed-in user is passed before the listed user; GuarderItemHolder passes them
        // in the opposite order.
        GuardDetailDialogs.showGuardDetail(activity.supportFragmentManager, UserSession.getInstance().user, guardItem.user, 0, guardItem.levelIcon, "guard_list")
    }

    override fun getClickListener(): View.OnClickListener = clickListener
}

package guard.list.item

import android.view.View
import e.i0.app.init.ActivityHolder
import app.user.UserSession
import app.guard.detail.GuardDetailDialogs
import app.guard.item.GuardItemTypeTwo
import app.util.CommonUtils
import app.track.ClickTracker
import androidx.fragment.app.FragmentActivity

class GuarderItemHolder : GuardListItemHolder<GuardItemTypeTwo>() {
    private val clickListener = View.OnClickListener { v ->
        ClickTracker.track(v)
        // Clicks on a view without a GuardItemTypeTwo tag, or while the held activity is not an
        // FragmentActivity, do nothing.
        val guardItem = CommonUtils.getTagCached(v) as GuardItemTypeTwo? ?: return@OnClickListener
        val activity = ActivityHolder.getInstance().activity as? FragmentActivity ?: return@OnClickListener
        // Here the listed user is passed before the signed-in user; GuardeeItemHolder passes them
        // in the opposite order.
        GuardDetailDialogs.showGuardDetail(activity.supportFragmentManager, guardItem.user, UserSession.getInstance().user, 0, guardItem.levelIcon, "guard_list")
    }

    override fun getClickListener(): View.OnClickListener = clickListener
}

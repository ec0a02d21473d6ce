/*
 * Member-management tab for the boy list type. It supplies that type to the base list fragment,
 * binds its own handler for member click events and fills the empty-state image and tip. Views are
 * found under the base library's ids, but the resources come from this app.
 */
package app.family.member.manage

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.FamilyMemberManageClickEvent
import com.obvovik.lanling.feature.family.fragment.manage.BaseFamilyMemberListFragment
import com.obvovik.lanling.feature.family.model.FamilyMemberListType
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyMemberBoyListFragment : BaseFamilyMemberListFragment() {
    /**
     * Ties FamilyMemberBoyClickHandler to this fragment through AppEventBus.
     */
    override fun initData() {
        AppEventBus.bindContainerAndHandler(this, FamilyMemberBoyClickHandler())
    }

    /**
     * The empty-state drawable and string here are specific to the boy list.
     */
    override fun initViews() {
        (view?.findViewById<View>(com.obvovik.lanling.R.id.empty_image) as ImageView)
            .setImageResource(R.drawable.family_member_boy_list_empty_icon)
        (view?.findViewById<View>(com.obvovik.lanling.R.id.empty_tip) as TextView)
            .setText(R.string.family_member_boy_list_empty)
    }

    /**
     * Boy type string, read by the base fragment when it loads the list.
     */
    override fun getFamilyType(): String = FamilyMemberListType.TYPE_BOY.getType()

    /**
     * Holds no state; initData builds a fresh instance when it binds.
     */
    class FamilyMemberBoyClickHandler : SimpleEventHandler() {
        // Click events are received here but need no handling in this list
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: FamilyMemberManageClickEvent) {
        }
    }
}

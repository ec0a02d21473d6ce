/*
 * Fills a privilege explanation screen with the bean's title, description and icon, and sends its
 * start, stop, visibility hint and menu visibility changes to the bytedance applog Tracker.
 */
package privilege.explain

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.myprivilege.data.PrivilegeDetailBean as PrivilegeBean
import com.bumptech.glide.Glide
import com.bytedance.applog.tracker.Tracker

class PrivilegeExplainFragment(var privilege: PrivilegeBean): Fragment() {
    override fun onStart() {
        Tracker.onPause(this)
        super.onStart()
    }

    override fun onStop() {
        Tracker.onResume(this)
        super.onStop()
    }
    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.privilege_member_explain_fragment,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each field is set only when its string is non-empty, so an empty title, description or
        // icon keeps what the layout already shows.
        privilege?.let { privilegeBean ->
            if (TextUtils.isEmpty(privilegeBean.title).not()) {
                (getView()?.findViewById<View>(LanlingR.id.explain_tv_up_title) as TextView).text = privilegeBean.title
            }
            if (TextUtils.isEmpty(privilegeBean.desc).not()) {
                (getView()?.findViewById<View>(LanlingR.id.explain_tv_down_title) as TextView).text = privilegeBean.desc
            }
            // The icon is skipped while the fragment has no activity, because Glide.with is given that
            // activity.
            if (TextUtils.isEmpty(privilegeBean.icon).not()) {
                activity?.let { activity ->
                    Glide.with(activity).load(privilegeBean.icon).into(getView()?.findViewById<View>(LanlingR.id.explain_iv_icon_type) as ImageView?)
                }
            }
        }

    }

    /**
     * Passes the visibility hint to the Tracker.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Tracker.setUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * The Tracker records the menu visibility first, then the fragment applies it through super.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        Tracker.setMenuVisibility(this, menuVisible)
        super.setMenuVisibility(menuVisible)
    }
}

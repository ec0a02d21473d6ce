/*
 * Gives a pager one PrivilegeExplainFragment per privilege entry, built from the entry at that
 * position when the pager asks for it. The page count is the list size, and the host fragment's
 * child manager and lifecycle own the pages.
 */
package app.privilege.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.obvovik.lanling.event.myprivilege.data.PrivilegeDetailBean as PrivilegeBean
import privilege.explain.PrivilegeExplainFragment

class PrivilegeFragmentAdapter(fragment: Fragment, dataList: List<PrivilegeBean>) : FragmentStateAdapter(fragment.getChildFragmentManager(), fragment.lifecycle) {
        lateinit var dataList: List<PrivilegeBean>

    init {
        this.dataList = dataList
    }

    override fun createFragment(position: Int): Fragment {
        return PrivilegeExplainFragment(dataList[position])
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}

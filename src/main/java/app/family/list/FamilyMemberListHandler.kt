/*
 * Keeps a family member list in step with main-thread event bus events. List results go to the
 * controller and set the empty-view text by search or member type. Manage, kick-out and appoint
 * events change rows in place. The unfiltered network list is stored in originData, and a keyword
 * search filters from it or restores from it when the keyword is cleared. originData is a Ref, so
 * whoever passed it in sees the list stored here and the removals made here.
 */
package app.family.list

import android.app.ProgressDialog
import android.widget.TextView
import app.user.UserSession
import app.family.model.ReceiverItem
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.FamilyAppointEvent
import com.obvovik.lanling.event.family.FamilyKickOutEvent
import com.obvovik.lanling.event.family.FamilyMemberListEvent
import com.obvovik.lanling.event.family.FamilyMemberManageClickEvent
import com.obvovik.lanling.event.family.OriginNetFamilyMemberListEvent
import com.obvovik.lanling.event.family.SearchKeyWordEvent
import com.obvovik.lanling.feature.family.controller.FamilyMemberListController
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.family.data.FamilyMemberListData
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.feature.family.model.FamilyMemberListType
import kotlin.jvm.internal.Ref
import app.list.ListData
import app.list.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyMemberListHandler(
    val listData: ListData<ReceiverItem, Any>,
    val controller: FamilyMemberListController,
    val dialog: ProgressDialog,
    val emptyView: TextView,
    val requestType: String,
    val adapter: MultiTypeAdapter<ReceiverItem>,
    val originData: Ref.ObjectRef<ArrayList<ReceiverItem>>
) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyMemberListEvent) {
        val isSameRequest = event.isTheSameRequest(listData.requestTag)
        if (isSameRequest) {
            controller.handleListEvent(event)
            controller.onDataChanged()

            // The dialog is closed only after the matching result has been given to the controller
            // and the data change reported.
            dialog.dismiss()
            // isSearch is compared with true, so a null flag is treated as not a search.
            if (event.isSearch == true) {
                emptyView.setText(R.string.family_member_search_list_empty)
            } else {
                // A requestType that matches none of the four types leaves the empty view's text
                // unchanged.
                when (requestType) {
                    FamilyMemberListType.TYPE_ALL.type -> {
                        emptyView.setText(R.string.family_member_all_list_empty)
                    }
                    FamilyMemberListType.TYPE_BOY.type -> {
                        emptyView.setText(R.string.family_member_boy_list_empty)
                    }
                    FamilyMemberListType.TYPE_GIRL.type -> {
                        emptyView.setText(R.string.family_member_girl_list_empty)
                    }
                    FamilyMemberListType.TYPE_GUEST.type -> {
                        emptyView.setText(R.string.family_member_guest_list_empty)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyMemberManageClickEvent) {
        // Every row in the page data takes the event's checked value, so checking or unchecking
        // all rows redraws the whole list at once.
        val dataList = listData.listPageInfo.dataList;
        dataList.forEach {
            it.checked = event.checked
        }
        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyKickOutEvent) {
        // result is compared with false, so a null result still goes on to the removal.
        if (event.result == false) return
        // Only a FamilyMemberListData with the event's familyId is changed. Any other ListData
        // makes the as? cast null, so the event is ignored.
        if (((listData as? FamilyMemberListData)?.familyId == event.familyId)) {
            val dataList = (listData as FamilyMemberListData).listPageInfo.dataList;
            // The return after the first match stops the loop, so the list is changed only once
            // while it is being iterated. The same member is also removed from the unfiltered copy.
            dataList.forEachIndexed { index, it ->
                if (it.user.uid == event.uid) {
                    dataList.removeAt(index)
                    originData.element?.removeAll { origin -> origin.user.uid == event.uid }
                    adapter.notifyDataSetChanged()
                    return
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyAppointEvent) {
        if (event.result == false) return
        if (((listData as? FamilyMemberListData)?.familyId == event.familyId)) {
            val dataList = (listData as FamilyMemberListData).listPageInfo.dataList;
            // Unlike kick-out, this loop does not stop at the first match, because the same pass
            // can also change the current user's own row.
            dataList.forEachIndexed { index, it ->
                if (it.user.uid == event.uid) {
                    it.roleName = event.role
                    adapter.notifyItemChanged(index, it)
                }
                //上面那个判断用的uid是当前item的uid，而这个用的是自己的uid
                if (event.isFromThisRequestTag(FamilyData.familyRequestTag) && it.user.uid == UserSession.instance.uid) {
                    // When the event carries the family request tag, the current user's row is set
                    // to the member role alongside the appointed row's new role.
                    it.roleName = FamilyRole.MEMBER.roleName
                    adapter.notifyItemChanged(index, it)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OriginNetFamilyMemberListEvent) {
        // Stores the unfiltered list from the network for this list's request. The keyword search
        // reads its data from here.
        if (event.requestTag == listData.requestTag) {
            originData.element = event.originFamilyDataList
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SearchKeyWordEvent) {
        if (event.keyword == "") {
            //假如关键字置空，把列表恢复成原始的数据
            val listP = listData.listPageInfo
            val originS = originData.element
            // The page is reset to 0 and the page data refilled from originData. If no copy has
            // been stored yet, the list is left empty.
            listP.page = 0
            listP.dataList.clear()
            if (originS != null) {
                listP.dataList.addAll(originS)
            }
            // Posts a list event with this list's own tag. When the bus delivers it, the
            // FamilyMemberListEvent subscriber above hands it to the controller, which shows the
            // restored rows.
            FamilyMemberListEvent(listData.requestTag).post()
        } else {
            //筛选
            originData.element?.let {
                // Filters the stored full copy, not the visible rows, with the controller's fuzzy
                // rule, so every keyword is matched against all members. Before originData is set,
                // a keyword does nothing.
                FamilyMemberListController.FamilyMemberFilter(FamilyMemberListController.fuzzySearchRule.value, listData, it).filter(event.keyword)
            }
        }
    }
}

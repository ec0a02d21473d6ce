/*
 * Screen with two lists, professions and the sub-professions of the chosen profession, which
 * reports a picked sub-profession by posting UserProfessionSettleEvent. On creation it sets up
 * both adapters, binds an event handler, and then requests the profession list. The
 * ProfessionListEvent reply fills the first list and preselects its first entry. After that,
 * events drive the screen. A UserProfessionSelectEvent moves the single selected flag and swaps
 * the sub-list. A UserSubProfessionSelectEvent posts the result and closes the screen. Both
 * adapters are state that the handler methods change in place.
 */
package com.obvovik.lanling.feature.profile.activity

import android.os.Bundle
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.user.label.select.ProfessionViewHolder
import app.user.label.select.SubProfessionViewHolder
import app.room.model.NameItem
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.view.list.SafeLinearLayoutManager
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.user.ProfessionListEvent
import com.obvovik.lanling.event.user.UserProfessionSelectEvent
import com.obvovik.lanling.event.user.UserProfessionSettleEvent
import com.obvovik.lanling.event.user.UserSubProfessionSelectEvent
import com.obvovik.lanling.feature.user.model.UserProfessionItem
import app.list.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class UserProfessionChooseActivity: ToolbarActivity() {

    /**
     * Tag given to the profession-list request.
     */
    val requestTag: Any = Any()
    /**
     * Its items are the shared source for selection state: each item's selected flag marks the
     * highlighted profession.
     */
    val professionAdapter = MultiTypeAdapter<UserProfessionItem>()
    val subProfessionAdapter = MultiTypeAdapter<NameItem>()


    private fun initData() {
        val request = JsonEventRequest(requestTag, ProfessionListEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.PROFESSION_LIST)
        request.enqueue()
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this,
                object : SimpleEventHandler() {
                    @Subscribe(threadMode = ThreadMode.MAIN)
                    fun onEvent(event: ProfessionListEvent) {
                        showData(event.userProfessionInfo.professionList)
                    }
                    @Subscribe(threadMode = ThreadMode.MAIN)
                    fun onEvent(event: UserProfessionSelectEvent) {
                        selectProfession(event.professionIndex)
                    }
                    @Subscribe(threadMode = ThreadMode.MAIN)
                    fun onEvent(event: UserSubProfessionSelectEvent) {
                        onSubProfessionSelect(event.professionName)
                    }

                })
    }

    private fun initView() {
        initToolbar()
        title = CommonUtils.getStringRes(R.string.user_profession_title)
        professionAdapter.register(0, null, ProfessionViewHolder::class.java, 20)
        findViewById<RecyclerView>(id.profession_recyclerview).adapter = professionAdapter


        subProfessionAdapter.register(0, null, SubProfessionViewHolder::class.java, 20)
        findViewById<RecyclerView>(id.sub_profession_recyclerview).adapter = subProfessionAdapter


    }

    /**
     * Keeps at most one profession selected: it clears the old row, marks the row at
     * professionIndex and shows that row's sub-professions. professionIndex must be a valid
     * position in professionAdapter.list, or the indexing throws.
     */
    private fun selectProfession(professionIndex:Int) {
        val index = professionAdapter.list.indexOfFirst {
            it.selected
        }
        // -1 means no row was selected yet, so there is nothing to clear or redraw.
        if (index != -1) {
            professionAdapter.list[index].selected = false
            professionAdapter.notifyItemChanged(index)
        }

        professionAdapter.list[professionIndex].selected = true
        professionAdapter.notifyItemRangeChanged(professionIndex ,1,null)

        // The sub-list holds the profession's own list object, so the sub-adapter always shows the
        // current profession's entries.
        subProfessionAdapter.items = professionAdapter.list[professionIndex].subProfessionLList
        subProfessionAdapter.notifyDataSetChanged()
        val layoutManager = findViewById<RecyclerView>(id.profession_recyclerview).layoutManager as SafeLinearLayoutManager
        val first = layoutManager.findFirstVisibleItemPosition()
        // The target is professionIndex plus its distance from the first visible row. Example:
        // tapping row 5 while row 3 is first visible scrolls toward row 7.
        findViewById<RecyclerView>(id.profession_recyclerview).smoothScrollToPosition(2*professionIndex - first)
    }

    /**
     * Replaces the professions and preselects the first one so its sub-professions show at once.
     * With an empty list, nothing is selected and the sub-items are set to null.
     */
    private fun showData(list: List<UserProfessionItem>) {
        professionAdapter.items = list
        professionAdapter.notifyDataSetChanged()

        list.firstOrNull()?.selected = true
        subProfessionAdapter.items = list.firstOrNull()?.subProfessionLList
        subProfessionAdapter.notifyDataSetChanged()
    }

    /**
     * Views and adapters exist before the handler binds, and the handler is bound before the
     * request is enqueued, so the reply event has a receiver.
     */
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setLightStatusBar()
        setContentView(R.layout.profession_choose_activity)
        initView()
        initEvent()
        initData()
    }

    /**
     * Hands the chosen name to listeners of UserProfessionSettleEvent and closes the screen.
     */
    fun onSubProfessionSelect(subProfessionName:String) {
        UserProfessionSettleEvent(subProfessionName).post()
        finish()
    }
}

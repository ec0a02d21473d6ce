/*
 * Shows a family's members in four tabs (all, girl, boy, guest) with a search box, and also serves
 * as the picker for an @ mention. The role and action type come from the intent. Tabs and search
 * are built only when the role extra is a FamilyRole. An owner with action type 0 sees the @all
 * row, and a request for the @all count is queued. Owners and co-owners get a menu item that
 * toggles manageMode and posts it as FamilyMemberManageClickEvent. The click handlers are public
 * methods that take the activity explicitly.
 */
package com.obvovik.lanling.feature.family.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.chat.ChatAllUserAtEvent
import com.obvovik.lanling.event.family.FamilyAtUserNumberEvent
import com.obvovik.lanling.event.family.FamilyMemberManageClickEvent
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import e.i0.app.init.ToastHelper
import e.i0.app.config.ApiUrls
import app.track.ClickTracker
import family.event.FamilyMemberListEventHandler
import family.event.FamilyMemberSearchWatcher
import app.family.member.manage.FamilyMemberAllListFragment
import app.family.member.manage.FamilyMemberBoyListFragment
import app.family.member.manage.FamilyMemberGirlListFragment
import app.family.member.manage.FamilyMemberGuestListFragment
import app.base.dialog.BaseFragment
import app.dialog.list.BoardPagerAdapter
import app.ui.tab.ScaleTabAdapterLarge
import app.base.dialog.ToolbarActivity
import app.util.CommonUtils
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import androidx.viewpager.widget.ViewPager

class FamilyMemberListActivity : ToolbarActivity() {
    /**
     * Read in onCreate because onCreateOptionsMenu checks it. Stays null when the extra is missing
     * or is not a FamilyRole.
     */
    var role: FamilyRole? = null
    private val lock = Any()
    var actionType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        role = intent.getSerializableExtra("key_family_role") as? FamilyRole
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setLightStatusBar()
        actionType = intent.getIntExtra("key_family_action_type", 1)
        setContentView(R.layout.family_memeber_manage_activity)
        initToolbar()
        title = CommonUtils.getStringRes(R.string.family_member_list_title)
        val familyId = intent.getStringExtra("family_id")
        val serializableRole = intent.getSerializableExtra("key_family_role")
        // Any extra that is not a FamilyRole, including a missing one, becomes null here.
        val role: FamilyRole? = if (serializableRole is FamilyRole) {
            serializableRole
        } else {
            null
        }
        // Without a role, no pager adapter, tab indicator or search watcher is set up.
        if (role != null) {
            val fragments = mutableListOf<BaseFragment>().apply {
                add(FamilyMemberAllListFragment())
                add(FamilyMemberGirlListFragment())
                add(FamilyMemberBoyListFragment())
                add(FamilyMemberGuestListFragment())
                this.forEach {
                    // Each tab fragment gets the family id and the role.
                    it.arguments = Bundle().apply {
                        putString("family_id", familyId)
                        putSerializable("key_family_role", role)
                    }
                }
            }
            val tabTitles = mutableListOf<CharSequence>().apply {
                add(CommonUtils.getStringRes(R.string.family_all))
                add(CommonUtils.getStringRes(R.string.family_goddess))
                add(CommonUtils.getStringRes(R.string.family_charm))
                add(CommonUtils.getStringRes(R.string.family_guest))
            }
            findViewById<ViewPager>(id.view_pager).apply {
                adapter = BoardPagerAdapter(supportFragmentManager, fragments, tabTitles)
                offscreenPageLimit = fragments.size
            }
            findViewById<MagicIndicator>(id.view_pager_indicator).apply {
                val viewPager: ViewPager = this@FamilyMemberListActivity.findViewById(R.id.view_pager)
                if (this != null) {
                    val navigator = CommonNavigator(context)
                    navigator.isAdjustMode = false
                    navigator.adapter = ScaleTabAdapterLarge(
                        tabTitles,
                        viewPager
                    )
                    this.navigator = navigator
                    ViewPagerHelper.bind(this, viewPager)
                }
            }
            // Every text change in the search box goes to FamilyMemberSearchWatcher, which is
            // given this activity.
            findViewById<EditText>(id.etSearch).addTextChangedListener(FamilyMemberSearchWatcher(this))
        }
        AppEventBus.bindContainerAndHandler(this, FamilyMemberListEventHandler(this))
        val atFamilyId = intent.getStringExtra("family_id")
        val familyRole = intent.getSerializableExtra("key_family_role")
        val atRole: FamilyRole? = if (familyRole is FamilyRole) familyRole else null

        if (atRole != null) {
            // Only an owner in @ mode (action type 0) gets the @all row. The count request uses
            // FamilyAtUserNumberEvent as its result type and the family id as query parameter
            // familyId.
            if (atRole === FamilyRole.OWNER && actionType == 0) {
                val request = JsonEventRequest(lock, FamilyAtUserNumberEvent::class.java)
                request.requestData.apply { setRequestUrl(ApiUrls.familyAtUserNumberUrl) }.addQueryData("familyId", atFamilyId)
                request.enqueue()

                findViewById<LinearLayout>(id.llAtAllUser).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(id.llAtAllUser).visibility = View.GONE
            }
            // Only checked when a role is present. Action type 1 hides search for any role, and
            // other types leave it as laid out.
            if (actionType == 1) {
                findViewById<LinearLayout>(id.searchLayout).visibility = View.GONE
            }
        }

        // Listeners are attached even without a role, so these views respond regardless of how
        // visibility was set above.
        findViewById<LinearLayout>(id.llAtAllUser).setOnClickListener {
            onAtAllClick(this, it)
        }
        findViewById<TextView>(id.tvCancel).setOnClickListener {
            onCancelClick(this, it)
        }
        findViewById<ImageView>(id.imgCancel).setOnClickListener {
            onClearSearchClick(this, it)
        }
    }

    public fun onClearSearchClick(activity: FamilyMemberListActivity, v: View?) {
        ClickTracker.onClick(v)
        // Clearing the text also hides the clear button itself.
        activity.findViewById<EditText>(id.etSearch).setText("")
        activity.findViewById<ImageView>(id.imgCancel).visibility = View.GONE
    }

    public fun onCancelClick(activity: FamilyMemberListActivity, v: View?) {
        ClickTracker.onClick(v)
        activity.finish()
    }

    public fun onAtAllClick(activity: FamilyMemberListActivity, v: View) {
        ClickTracker.onClick(v)
        // the view's tag holds how many @all mentions are left today
        val surplusNums: Int = CommonUtils.getTagCached(v) as Int? ?: 0
        // A missing or null tag counts as 0, so the used-up-today toast shows until a count is
        // stored on the view. Any non-zero count posts ChatAllUserAtEvent and closes the list.
        if (surplusNums == 0) {
            ToastHelper.getInstance().showToast("今日次数已用完", true)

        } else {
            ChatAllUserAtEvent().post()
            activity.finish()
        }
    }


    /**
     * Toggled by the menu item and read by onPrepareOptionsMenu to pick the item's title.
     */
    var manageMode = false
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Other roles, or a null role, get no inflated menu, so R.id.more never appears for them.
        if (role == FamilyRole.OWNER || role == FamilyRole.CO_OWNER) {
            menuInflater.inflate(R.menu.family_member_management_menu, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // findItem returns null when the menu was not inflated, so nothing changes for users who
        // cannot manage.
        menu?.findItem(R.id.more)?.let { item ->
            item.title =
                getString(if (manageMode) R.string.family_member_list_menu_management_checked else R.string.family_member_list_menu_management_unchecked)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.more -> {
                // invalidateOptionsMenu makes the system call onPrepareOptionsMenu again, which
                // relabels the item. The event then carries the new mode, e.g. false becomes true
                // on the first tap.
                manageMode = !manageMode
                invalidateOptionsMenu()
                FamilyMemberManageClickEvent(manageMode).post()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}

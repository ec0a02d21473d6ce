/*
 * Acts as the VIP member center. On create, it sets up a dark translucent screen, shifts the
 * toolbar down, and fills a three-column privilege grid whose items open an explanation dialog. A
 * renew button opens the product list with the source vip_center, and VipMineEventHandler is bound
 * to the event bus. Every start refreshes the avatar, decoration tag and name from UserSession and
 * posts UserDecorateIconUpdateEvent. It then requests VIP_MINE data, whose VipMineEvent reply
 * reaches that handler. The setting menu item opens PrivilegeSettingActivity.
 */
package com.obvovik.lanling.feature.vip.activity

import android.content.res.Resources
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.user.UserSession
import app.storage.MmkvStore.MmkvFactory
import app.base.dialog.ToolbarActivity
import app.vip.dialog.NobleExplainDialog
import e.i0.d.j.k1.vip.event.VipMineEventHandler
import app.vip.product.ui.VipPrivilegeViewHolder
import app.vip.holder.EmptyHolder
import app.image.AvatarBinder
import e.i0.app.config.ApiUrls
import app.request.EventRequestFactory
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.UserDecorateIconUpdateEvent
import com.obvovik.lanling.event.vip.VipMineEvent
import com.obvovik.lanling.feature.privilege.PrivilegeSettingActivity
import com.obvovik.lanling.feature.vip.model.PrivilegeItem
import com.obvovik.lanling.router.Router
import kotlinx.android.synthetic.main.vip_mine_activity.*
import app.list.MultiTypeAdapter

class VipMineActivity : ToolbarActivity() {

    private val model = EmptyHolder()
    /**
     * Passed twice to createRequest, both as the tag and as the third argument.
     */
    val requestTag = Object()
    val privilegeAdapter = MultiTypeAdapter<PrivilegeItem>()

    /**
     * Looks the item up in the adapter's current data, so position must be inside that list. Name,
     * frame icon and description go straight to the dialog.
     */
    private fun onPrivilegeItemClick(activity: VipMineActivity, view: View, position: Int) {
        val item = privilegeAdapter.data[position]
        NobleExplainDialog.show(
            activity.supportFragmentManager,
            item.name,
            item.frameIconUrl,
            item.description
        )
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_vip_mine, menu)
        // Inflates the menu, then returns whatever the base class returns.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setTranslucent()
        setDarkStatusBar()
        setContentView(R.layout.vip_mine_activity)
        initToolbar(R.drawable.icon_toolbar_action_back_dark)
        title = getString(R.string.vip_mine_title)

        //toolbar下移
        val defaultMMKV = MmkvFactory.getDefaultKv()
        val id = Resources.getSystem()
            .getIdentifier("status_bar_height", "dimen", "android")
        // Same fallback as the other member screen: a stored notch height, else the system status
        // bar height, else 0.
        val height = defaultMMKV.getInt("key_notch_height", if (id > 0) Resources.getSystem().getDimensionPixelSize(id) else 0)
        var toolbarParams = toolbar.layoutParams
        val marginLayoutParams: ViewGroup.MarginLayoutParams? = toolbarParams as? ViewGroup.MarginLayoutParams
        marginLayoutParams?.topMargin = height

        // 特权列表
        privilegeAdapter.registerHolder(0, null, VipPrivilegeViewHolder::class.java, 9)
        privilege_recyclerview.adapter = privilegeAdapter
        EventRequestFactory.setupGridSpacing(
            3,
            48,
            16,
            false,
            privilege_recyclerview
        )
        // Forwards the clicked position to onPrivilegeItemClick, which reads the adapter data.
        privilegeAdapter.setOnItemClickListener { view, position ->
            onPrivilegeItemClick(this, view, position)
        }

        // 点击续费
        CommonUtils.setOnClickListener(renew_button) {
            Router.getInstance().openVipProductList(this, "vip_center", "")
        }

        AppEventBus.bindContainerAndHandler(this, VipMineEventHandler(this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any other item id falls through, and super's result is returned in every case.
        if (item.itemId == R.id.setting) {
            Router.getInstance().openActivityClass(this, PrivilegeSettingActivity::class.java)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs on every start, not just on create, so coming back to the screen reloads both the user
     * views and the VIP data.
     */
    override fun onStartSafelyAfterAppFinishInit(isFirstTimeStart: Boolean) {
        super.onStartSafelyAfterAppFinishInit(isFirstTimeStart)

        val user = UserSession.instance.user
        AvatarBinder.instance.bindAvatar(avatar, user, 48)
        // Stores the user object on the decoration view under that tag key.
        avatar_decorate.setTag(687865856, user)
        // Built from the same user object just bound to the avatar and name.
        UserDecorateIconUpdateEvent(user).postSticky()

        name.user = user

        // A new request is enqueued on each start, using the same requestTag object.
        val request = EventRequestFactory.createRequest(requestTag, "requestTag", requestTag, VipMineEvent::class.java)
        request.requestData.requestUrl = ApiUrls.VIP_MINE
        request.enqueue()
    }
}

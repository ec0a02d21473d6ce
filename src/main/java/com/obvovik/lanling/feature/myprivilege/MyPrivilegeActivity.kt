/*
 * Runs the membership privileges screen: it shows the user's avatar, the expiry text, an offer tag
 * and a list of privileges, plus a button that fetches purchase products. initView reads the
 * MemberShipBean from the launching intent, and initData then fills every view and the list from
 * it. Each request is built with this activity's requestTag, and each reply comes back as an event
 * on the app event bus to the handlers set in initEvent. Those handlers open the purchase or coin
 * dialogs, or request the user-mine data again. A UserMineEvent replaces memberShip and runs
 * initData again, so claims and switch changes all end by rebuilding the screen.
 */
package com.obvovik.lanling.feature.myprivilege

import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import app.user.UserSession
import app.storage.MmkvStore
import e.i0.app.config.ApiUrls
import app.privilege.adapter.PrivilegeListAdapter
import app.privilege.openvip.PrivilegeCoinRewardDialog
import app.privilege.openvip.PrivilegeOpenVipDialog
import app.base.dialog.ToolbarActivity
import app.image.loader.ImageLoader
import app.track.ClickTracker
import com.faceunity.nama.ui.CircleImageView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.myprivilege.PrivilegeProductData
import com.obvovik.lanling.event.myprivilege.PrivilegeReceiverCoinAction
import com.obvovik.lanling.event.myprivilege.PrivilegeReceiverCoinRewardData
import com.obvovik.lanling.event.myprivilege.SetVipPrivilegeData
import com.obvovik.lanling.event.myprivilege.data.PrivilegeDetailBean
import com.obvovik.lanling.event.myprivilege.data.bean.MemberShipBean
import com.obvovik.lanling.event.user.UserMineEvent
import com.obvovik.lanling.router.Router
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class MyPrivilegeActivity : ToolbarActivity() {

    /**
     * Identity token given to every JsonEventRequest here and to PrivilegeCoinRewardDialog;
     * handlers compare a reply's tag with it and drop replies that carry a different tag.
     */
    val requestTag: Any = Any()
    /**
     * Set in initView from the intent and replaced by each UserMineEvent; being lateinit, initData
     * must not run before initView has assigned it.
     */
    lateinit var memberShip: MemberShipBean
    /**
     * Assigned anew on every initData call, so a refresh swaps in a fresh adapter rather than
     * updating the old one.
     */
    lateinit var privilegeAdapter: PrivilegeListAdapter

    /**
     * The order is required: the layout must be set before initView looks up views, initView
     * assigns memberShip before initData reads it, and initEvent registers the handlers before any
     * click can enqueue a request.
     */
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setTranslucent()
        setLightStatusBar()
        setContentView(R.layout.activity_my_privilege)
        initToolbar()
        initView()
        initEvent()
        initData()
        initBind()
    }

    fun initView() {
        title = getString(R.string.my_privilege_privilege)

        mToolBar?.setBackgroundColor(CommonUtils.getColorRes(R.color.Transparent))

        val kv = MmkvStore.MmkvFactory.getDefaultKv()

        // Looks up the platform status bar height by resource name; if no such dimen exists, the
        // id is 0 and the height falls back to 0.
        val resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        val nowHeight = if (resourceId > 0) Resources.getSystem().getDimensionPixelSize(resourceId) else 0

        // Move the toolbar below the stored notch height, falling back to the status bar height
        val notchHeight = kv.getInt("key_notch_height", nowHeight)
        (findViewById<Toolbar>(R.id.toolbar).layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            topMargin = notchHeight
        }

        // The launching intent must carry a MemberShipBean under this key; if the extra is missing
        // or of another type, the cast throws and the screen fails to start.
        memberShip = (intent.getSerializableExtra("privilege_user_data") as MemberShipBean)

        findViewById<RecyclerView>(R.id.privilege_rv_list).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    fun initEvent() {
        AppEventBus.bindContainerAndHandler(
            this,
            object : SimpleEventHandler() {

                // This handler checks no tag, so any UserMineEvent posted on the bus refreshes
                // this screen.
                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: UserMineEvent) {
                    memberShip = event.membership
                    initData()
                }

                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: PrivilegeProductData) {
                    if (event.isNotFromThisRequestTag(requestTag)) {
                        return
                    }
                    // The product reply from the privilege button opens the VIP purchase dialog;
                    // each click sends its own request, so each reply opens another dialog.
                    PrivilegeOpenVipDialog.show(supportFragmentManager, event, "membership_page")
                }

                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: PrivilegeReceiverCoinRewardData) {
                    if (event.isNotFromThisRequestTag(requestTag)) {
                        return
                    }
                    // The dialog's requestTag belongs to the class and not to one instance, so it
                    // is set before the dialog is shown and stays set afterwards.
                    PrivilegeCoinRewardDialog.requestTag = requestTag
                    PrivilegeCoinRewardDialog(event).show(supportFragmentManager, "javaClass")
                }

                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: PrivilegeReceiverCoinAction) {
                    if (event.isNotFromThisRequestTag(requestTag)) {
                        return
                    }
                    // A coin action carrying this screen's tag reloads the user-mine data; the
                    // UserMineEvent reply then rebuilds the screen through the handler above.
                    val request = JsonEventRequest(requestTag, UserMineEvent::class.java)
                    request.requestData.setRequestUrl(ApiUrls.USER_MINE_URL)
                    request.enqueue()
                }

                // Unlike the tagged handlers, this one reacts to any SetVipPrivilegeData on the
                // bus and reloads the user-mine data after a switch change.
                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: SetVipPrivilegeData) {
                    val request = JsonEventRequest(requestTag, UserMineEvent::class.java)
                    request.requestData.setRequestUrl(ApiUrls.USER_MINE_URL)
                    request.enqueue()
                }

            }
        )
    }

    /**
     * Runs at creation and again after each UserMineEvent; each run sets the texts again, builds a
     * new adapter and attaches a new item listener.
     */
    fun initData() {
        val user = UserSession.instance.user
        ImageLoader.from(this).load(user.avatar).into(findViewById<CircleImageView>(R.id.privilege_avatar_view))

        // When expireDate is empty, the text view keeps whatever it showed before.
        if (!TextUtils.isEmpty(memberShip.expireDate)) {
            findViewById<TextView>(R.id.privilege_tv_vip_state).text = memberShip.expireDate
        }

        privilegeAdapter = PrivilegeListAdapter(memberShip.membershipOpen, memberShip.privileges)
        findViewById<RecyclerView>(R.id.privilege_rv_list).adapter = privilegeAdapter
        findViewById<Button>(R.id.privilege_button).setText(if (memberShip.membershipOpen) R.string.privilege_now_renew_recharge_vip else R.string.privilege_get_member_privilege)

        // The tag stays GONE, taking no space, unless tagText has content.
        if (memberShip.tagText.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_favourable_tag).text = memberShip.tagText
            findViewById<TextView>(R.id.tv_favourable_tag).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_favourable_tag).visibility = View.GONE
        }

        privilegeAdapter.setOnItemListener(object : PrivilegeListAdapter.PrivilegeItemListener {
            override fun onButtonClick(targetButton: TextView, detailBean: PrivilegeDetailBean) {
                // Keys not matched here do nothing on a button click.
                when (detailBean.key){
                    "receiveCoins" ->{
                        // Coins are requested only when revice is false; the reply,
                        // PrivilegeReceiverCoinRewardData, opens the reward dialog through the
                        // handler in initEvent.
                        if (detailBean.revice == false){
                            val request = JsonEventRequest(requestTag, PrivilegeReceiverCoinRewardData::class.java)
                            request.requestData.setRequestUrl(ApiUrls.PRIVILEGE_RECEIVE_COIN_URL)
                            request.enqueue()
                        }
                    }
                    "visitor" ->{
                        Router.getInstance().openVisitorHistory(this@MyPrivilegeActivity, "0")
                    }
                    "withoutBarriersCreateFamily" ->{
                        // Copied to a local because, inside Router's apply block, this refers to
                        // the Router and not to the activity.
                        val mMemberShip = memberShip
                        Router.getInstance().apply {
                            if (mMemberShip.hasFamily){
                                this.openFamily(mMemberShip.familyChatId, mMemberShip.familyId, "my-family")
                            }else{
                                // When hasFamily is false, the click opens a main tab rather than
                                // a family chat.
                                Router.openMainTabWithSubIndex(this, this@MyPrivilegeActivity, 2, 0, 4)
                            }
                        }
                    }

                }


            }


            // Each toggle sends the item's key with "yes" or "no"; turning key K on sends
            // value=yes and key=K, and the reply reloads the user-mine data.
            override fun onSwitchChanged(isChecked: Boolean, detailBean: PrivilegeDetailBean) {
                val targetKey = detailBean.key
                val request = JsonEventRequest(requestTag, SetVipPrivilegeData::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.SET_VIP_PRIVILEGE_URL)
                requestData.addQueryData("value", if (isChecked) "yes" else "no")
                requestData.addQueryData("key", targetKey)
                request.enqueue()
            }
        })

    }

    fun initBind() {
        findViewById<Button>(R.id.privilege_button).setOnClickListener {
            ClickTracker.trackClick(it)
            val request = JsonEventRequest(requestTag, PrivilegeProductData::class.java)
            request.requestData.setRequestUrl(ApiUrls.PRIVILEGE_PRODUCT_URL)
            request.enqueue()
        }
    }
}

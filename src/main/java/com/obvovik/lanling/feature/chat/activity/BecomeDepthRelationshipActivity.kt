/*
 * Shows the deep-relationship upgrade page for the user whose id arrives in the launching intent.
 * onCreate sets up the layout, binds BecomeDepthRelationshipEventHandler to this activity on
 * AppEventBus, wires three click targets and then requests the page data for otherUid and from.
 * The privileges and gifts fields start out null and the click listeners read them only when
 * tapped, so they use whatever values have been set on the activity by then.
 */
package com.obvovik.lanling.feature.chat.activity

import android.content.res.Resources
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import app.user.UserSession
import app.storage.MmkvStore
import e.i0.app.init.ToastHelper
import app.base.dialog.ToolbarActivity
import app.room.effect.ActivityJumpCallback
import e.i0.app.config.ApiUrls
import app.chat.adapter.PrivilegeAdapter
import app.chat.event.BecomeDepthRelationshipEventHandler
import app.util.CommonUtils

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.chat.relationship.BecomeDepthRelationshipEvent
import com.obvovik.lanling.event.chat.relationship.PrivilegeBean
import com.obvovik.lanling.event.gift.ActivityJumpUrlEvent
import com.obvovik.lanling.feature.chat.fragment.DRGuideAnimaDialogFragment
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.router.Router
import app.util.ext.createLazy

class BecomeDepthRelationshipActivity: ToolbarActivity() {

    /**
     * Null until assigned from outside this class; the action button forwards it as is, even while
     * still null.
     */
    var privileges: List<PrivilegeBean>? = null

    var gifts: List<NormalGift>? = null

    /**
     * Read from the launching intent; an empty value stops onCreate early.
     */
    val otherUid by createLazy{ CommonUtils.getStringExtraOrEmpty(intent, "key_user_id") }

    val from by createLazy{ CommonUtils.getStringExtraOrEmpty(intent, "key_page_from") }

    val sendGift by createLazy{ intent.getBooleanExtra("key_send_gift", false) }

    val adapter by createLazy { PrivilegeAdapter() }

    private val requestTag = Any()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucent()
        setDarkStatusBar()
        setContentView(R.layout.activity_become_depth_relationship)
        // Returning here skips the event binding, toolbar, listeners and data request, but the
        // activity is not finished and its layout stays on screen.
        if (otherUid.isEmpty()) {
            ToastHelper.getInstance().showToast("invalid uid", true)
            return
        }
        AppEventBus.bindContainerAndHandler(this, BecomeDepthRelationshipEventHandler(this))
        initToolbar(R.drawable.icon_toolbar_action_back_dark)

        val mmkv = MmkvStore.getDefaultKv()
        // Falls back to the system status_bar_height dimension, or 0 when the identifier lookup
        // returns no id; for example, with no stored value and a reported height of 72 px, the
        // toolbar's top margin becomes 72.
        val default = Resources.getSystem().run {
            val id = getIdentifier("status_bar_height", "dimen", "android")
            var value = 0
            if (id > 0) value = getDimensionPixelSize(id)
            value
        }
        // A value stored under key_notch_height takes precedence over the system height.
        val notchHeight = mmkv.getInt("key_notch_height", default)
        findViewById<Toolbar>(id.toolbar).layoutParams.let { layoutParams ->
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.topMargin = notchHeight
            }
        }

        findViewById<RecyclerView>(id.recycler_view).adapter = adapter
        CommonUtils.setOnClickListener(findViewById<AppCompatImageView>(id.iv_prize_pool_entry)) {
            CommonUtils.logBundleWrapper(
                CommonUtils.createBundleWrapper("chat_relation_convert")
                .apply {
                    CommonUtils.putStringParam(this, "page", "chat_relation_convert")
                }
            )
            // Both branches build the same jump-URL request and differ only in the type query
            // value, which is picked by the session user's gender. Each request uses a fresh tag
            // object and ActivityJumpCallback as its finish handler.
            if (UserSession.instance.user.isMale()) {
                val request = JsonEventRequest(Any(), ActivityJumpUrlEvent::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.ACTIVITY_JUMP_URL)
                requestData.addQueryData("type", "deepRelationMan")
                requestData.addQueryData("jumpCode", "drawPost")
                requestData.addQueryData("activityCode", "lanling")
                request.setRequestFinishHandler(ActivityJumpCallback())
                request.enqueue()
            } else {
                val request = JsonEventRequest(Any(), ActivityJumpUrlEvent::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.ACTIVITY_JUMP_URL)
                requestData.addQueryData("type", "deepRelationWoman")
                requestData.addQueryData("jumpCode", "drawPost")
                requestData.addQueryData("activityCode", "lanling")
                request.setRequestFinishHandler(ActivityJumpCallback())
                request.enqueue()
            }
        }

        // The action button starts out invisible; nothing else in this class makes it visible
        // again.
        CommonUtils.postSetInvisible(findViewById<AppCompatTextView>(id.tv_action))
        // Unlike the other listeners here, this one also passes 1000L to setOnClickListener.
        CommonUtils.setOnClickListener(findViewById<AppCompatTextView>(id.tv_action), 1000L) {
            val bundle = CommonUtils.createBundleWrapper("chat_relation_convert_click")
            CommonUtils.logBundleWrapper(bundle)
            Router.getInstance().openBdrPay(this, otherUid, privileges, from)
        }

        CommonUtils.setOnClickListener(findViewById<ImageView>(id.imgVideoHelp)) {
            // Local copies of the mutable fields allow smart casts. The click is logged once gifts
            // is set, but the dialog opens only when privileges is set as well.
            val mGifts = gifts
            if (mGifts != null) {
                CommonUtils.logBundleWrapper(
                    CommonUtils.createBundleWrapper("chat_relation_education_click")
                )
                val mPrivileges = privileges
                if (mPrivileges != null)
                    DRGuideAnimaDialogFragment.show(
                        otherUid,
                        mGifts,
                        mPrivileges,
                        sendGift,
                        false,
                        "",
                        "",
                        "normal"
                    )
            }

        }

        // Tagged with the activity's requestTag field rather than a new object like the jump
        // requests.
        val request = JsonEventRequest(requestTag, BecomeDepthRelationshipEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.BECOME_DEPTH_RELATIONSHIP_INFO)
        requestData.addQueryData("otherUid", otherUid)
        requestData.addQueryData("from", from)
        request.enqueue()
    }

}

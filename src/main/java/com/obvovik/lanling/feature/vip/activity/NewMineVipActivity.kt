/*
 * Shows the current user's VIP products in a list. On create, it lays out a translucent screen and
 * pushes the toolbar below the status bar. It then attaches the list adapter and binds
 * MyVipProductEventHandler to the event bus. Only after that does it send the product-list
 * request, whose reply arrives as MyVipProductListEvent.
 */
package com.obvovik.lanling.feature.vip.activity

import android.content.res.Resources
import android.os.Bundle
import android.view.ViewGroup
import app.storage.MmkvStore.MmkvFactory
import app.base.dialog.ToolbarActivity
import e.i0.d.j.k1.vip.event.MyVipProductEventHandler
import app.vip.product.ui.MyVipProductViewHolder
import e.i0.app.config.ApiUrls
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.vip.MyVipProduct
import com.obvovik.lanling.event.vip.MyVipProductListEvent
import kotlinx.android.synthetic.main.activity_new_mine_vip.*
import app.list.MultiTypeAdapter

class NewMineVipActivity : ToolbarActivity() {
    /**
     * A private object for this screen instance, handed to the list request as its first
     * constructor argument.
     */
    private val lock = Object()
    val adapter = MultiTypeAdapter<MyVipProduct>()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setTranslucent()
        setContentView(R.layout.activity_new_mine_vip)
        initToolbar()
        title = getString(R.string.vip_mine_title)

        //toolbar下移
        val defaultMMKV = MmkvFactory.getDefaultKv()
        val id = Resources.getSystem()
            .getIdentifier("status_bar_height", "dimen", "android")
        // The stored key_notch_height wins when present, e.g. 88 gives a margin of 88. Otherwise
        // the system status_bar_height dimension in pixels is used, and an id of 0 (dimension not
        // found) gives 0.
        val height = defaultMMKV.getInt("key_notch_height", if (id > 0) Resources.getSystem().getDimensionPixelSize(id) else 0)
        var toolbarParams = toolbar.layoutParams
        // A safe cast: if the toolbar's params are not margin params, the margin stays untouched
        // and no exception is thrown.
        val marginLayoutParams: ViewGroup.MarginLayoutParams? = toolbarParams as? ViewGroup.MarginLayoutParams
        marginLayoutParams?.topMargin = height

        adapter.registerHolder(0, null, MyVipProductViewHolder::class.java, 10)
        rv_mine_vip.adapter = adapter
        // Bound before the request below is enqueued, so the handler is in place when the list
        // event is posted.
        AppEventBus.bindContainerAndHandler(this, MyVipProductEventHandler(this))

        // apply sets the URL on the request data before enqueue sends it.
        JsonEventRequest(lock, MyVipProductListEvent::class.java).apply {
            requestData.requestUrl = ApiUrls.MY_VIP_PRODUCT_LIST
        }.enqueue()
    }

}

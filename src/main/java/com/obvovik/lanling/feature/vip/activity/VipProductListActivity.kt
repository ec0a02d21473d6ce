/*
 * Shows the VIP product list screen. Each resume enqueues a JSON request for the product list,
 * typed to VipProductListEvent, and onCreateSafelyAfterAppFinishInit binds an event handler to the
 * event bus beforehand. The launching intent's `type` extra picks the ViewPager tab through
 * selectTypeTab, which matches it against each product's vipInfo.type and does nothing until
 * `event` is set. onNewIntent swaps in the new intent and reruns that selection. The options menu
 * opens a rule web page, or one of two "mine" screens chosen by the user's VIP type.
 */
package com.obvovik.lanling.feature.vip.activity

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.vip.VipProductListEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.feature.vip.model.VipProduct
import com.obvovik.lanling.router.Router
import app.storage.MmkvStore
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.vip.holder.EmptyHolder
import app.vip.fragment.VipProductFragment
import e.i0.d.j.k1.vip.event.VipProductListEventHandler
import app.track.ClickTracker

class VipProductListActivity : ToolbarActivity() {

    private val presenter = EmptyHolder()
    /**
     * Holds the latest product-list result; selectTypeTab returns early while it or its product
     * list is null.
     */
    var event: VipProductListEvent? = null
    /**
     * Passed as the first argument of every JsonEventRequest that onResume creates.
     */
    val lock = Any()

    companion object {
        fun getVipName(vipProduct: VipProduct): CharSequence {
            val vipInfo = vipProduct.vipInfo
            return vipInfo.name
        }

        // Records the click on the view before the router opens the fixed rule page as a web page.
        fun onRuleClick(activity: VipProductListActivity, view: View) {
            ClickTracker.trackClick(view)
            val ruleUrl = "https://h5.vip.example/noble-welfare/rule"
            Router.getInstance().openWebPage(activity, ruleUrl)
        }

        // Stores the product under "key_vip_product" with putSerializable, so VipProduct and every
        // model it holds must stay Serializable.
        fun newInstance(vipProduct: VipProduct): VipProductFragment {
            val arg = Bundle()
            arg.putSerializable("key_vip_product", vipProduct)
            val fragment = VipProductFragment()
            fragment.arguments = arg
            return fragment
        }
    }

    fun selectTypeTab() {
        // A missing extra becomes "", so a missing or empty extra leaves the current tab
        // unchanged.
        val type = intent.getStringExtra("type") ?: ""
        if (TextUtils.isEmpty(type)) return
        val listEvent = event ?: return
        val productList = listEvent.vipProducts ?: return
        // Selects the first product whose vipInfo.type equals the extra. For example, type "b"
        // with products typed "a", "b" moves the pager to index 1; with no match the pager stays
        // where it is.
        productList.forEachIndexed { index, item ->
            if (type == item.vipInfo.type) {
                findViewById<ViewPager>(com.obvovik.lanling.R.id.view_pager).currentItem = index
                return
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_vip_product_list, menu)
        // If the menu or the question item is missing, the rule button gets no click listener.
        val questionView = menu?.findItem(R.id.view_vip_product_question)?.actionView
        questionView?.setOnClickListener { onRuleClick(this, it) }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setTranslucent()
        setDarkStatusBar()
        setContentView(R.layout.vip_product_activity)

        initToolbar(R.drawable.icon_toolbar_action_back_dark)
        val kv = MmkvStore.getDefaultKv()
        // The platform status bar height serves as the fallback; it is 0 when that dimension is
        // not found.
        val resourceId: Int = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        val dimensionPixelSize = if(resourceId > 0) Resources.getSystem().getDimensionPixelSize(resourceId) else 0
        // A notch height stored under "key_notch_height" takes precedence over the status bar
        // height.
        val notchHeight = kv.getInt("key_notch_height", dimensionPixelSize)

        setTitle(getString(R.string.vip_product_list_title))

        // Pushes the top container down by that height; if its layout params are not margin
        // params, the margin stays unchanged.
        val layoutParams: ViewGroup.MarginLayoutParams? = findViewById<FrameLayout>(com.obvovik.lanling.R.id.flTop).layoutParams as?
                ViewGroup.MarginLayoutParams
        layoutParams?.topMargin = notchHeight

        // Runs in the create step, so the handler is bound before onResume enqueues the first
        // request.
        AppEventBus.bindContainerAndHandler(this, VipProductListEventHandler(this))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must come before selectTypeTab, which reads getIntent(); without it the tab
        // would follow the original extra.
        setIntent(intent)
        selectTypeTab()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // An empty vipType opens the non-VIP screen and any other value opens the VIP member
        // screen. Every item, this one included, then goes on to the superclass.
        if(item.itemId == R.id.mine) {
            if (TextUtils.isEmpty(UserExtra.getInstance().vipType)) {
                Router.getInstance().openActivityClass(this,VipMineNotVipActivity::class.java)
            } else {
                Router.getInstance().openActivityClass(this,NewMineVipActivity::class.java)
            }

        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the screen requests the product list again.
        val request = JsonEventRequest(lock, VipProductListEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.VIP_PRODUCT_LIST_URL)
        request.enqueue()
    }

}

/*
 * Displays the coin products for sale alongside the user's coin balance and VIP progress. Each
 * onResume enqueues a charge-list request, and the matching CoinChargeEvent fills the balance, the
 * product list and the VIP panel through showData. A PayEvent triggers a balance-only request,
 * whose CoinBalanceEvent updates just the balance text. Tapping a product posts
 * CoinProductItemClickEvent, which starts CoinChargeActivity with that item. The VIP panel opens
 * the VIP product list using the vipType that showData caches as a view tag.
 */
package com.obvovik.lanling.feature.coin.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import app.user.UserSession
import app.coin.charge.view.CoinProductViewHolder
import app.feature.firstcharge.NewUserFirstChargeCoinDialog
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import e.i0.app.config.ApiUrls
import app.base.dialog.ToolbarActivity
import app.room.effect.TextViewUtil
import app.request.EventRequestFactory
import app.track.ClickTracker
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.coin.CoinBalanceEvent
import com.obvovik.lanling.event.coin.CoinChargeEvent
import com.obvovik.lanling.event.coin.CoinProductItemClickEvent
import com.obvovik.lanling.feature.coin.model.CoinProductItem
import com.obvovik.lanling.feature.web.activity.WebActivity
import com.obvovik.lanling.router.Router
import com.obvovik.pay.event.PayEvent
import app.list.MultiTypeAdapter as ListDataAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.obvovik.lanling.R as LanlingR

@Keep
class CoinProductListAndBalanceActivity : ToolbarActivity() {
    /**
     * A single tag shared by both the charge request and the balance request. The handlers drop
     * any event whose tag differs, so responses to other screens' requests are ignored.
     */
    private val requestTag = Any()

    /**
     * One adapter instance is reused across refreshes; showData swaps its items rather than
     * replacing the adapter.
     */
    private val adapter = ListDataAdapter<CoinProductItem>()

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_coin_product_list, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setLightStatusBar()
        setContentView(R.layout.activity_coin_product_list_and_balance)
        initToolbar()

        initView()
        initAdapter()
        initBind()
        initEvent()
    }

    override fun onStartSafelyAfterAppFinishInit(isFirstTimeStart: Boolean) {
        super.onStartSafelyAfterAppFinishInit(isFirstTimeStart)
    }

    /**
     * Requesting here rather than once in onCreate means that coming back from CoinChargeActivity
     * or the VIP page reloads the products, balance and progress.
     */
    override fun onResume() {
        super.onResume()
        val request = EventRequestFactory.createRequest(
                requestTag, "requestTag", requestTag, CoinChargeEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.COIN_CHARGE_URL)
        request.enqueue()
    }

    private fun initView() {
        setTitle(R.string.coin_product_list_and_balance_title)
    }

    private fun initAdapter() {
        // CoinProductViewHolder is the only holder type registered, under view type 0, for every
        // product item.
        adapter.register(0, null, CoinProductViewHolder::class.java, 9)
        val recyclerView: RecyclerView = findViewById(LanlingR.id.recyclerview)
        recyclerView.adapter = adapter
    }

    private fun initBind() {
        val nobleSystemLayout: ConstraintLayout = findViewById(LanlingR.id.rlNobleSystem)
        nobleSystemLayout.setOnClickListener { view ->
            ClickTracker.track(view)
            // vipType is the tag that showData stores on tv_aristocratic_detail. Before the first
            // CoinChargeEvent arrives the tag is null, so an empty string is passed instead.
            val vipType = CommonUtils.getTagCached(findViewById<TextView>(LanlingR.id.tv_aristocratic_detail)) as String?
            Router.getInstance().openVipProductList(this, "CoinProductList", vipType ?: "")
        }
    }

    private fun initEvent() {
        // One anonymous handler holds all four subscriptions. Each is delivered on the main
        // thread, so it can update views directly.
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: CoinChargeEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                showData(event)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: PayEvent) {
                val request = EventRequestFactory.createRequest(
                        requestTag, "requestTag", requestTag, CoinBalanceEvent::class.java)
                request.requestData.setRequestUrl(ApiUrls.COIN_BALANCE_URL)
                request.enqueue()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: CoinBalanceEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                // Only the balance text is refreshed; the product list and the VIP panel keep
                // their last values.
                findViewById<TextView>(LanlingR.id.balance).text = event.coinBalance
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: CoinProductItemClickEvent) {
                // The launch source falls back to coin_charge when the starting intent carried no
                // from extra. It is then forwarded to CoinChargeActivity together with the tapped
                // product item.
                val from = this@CoinProductListAndBalanceActivity.intent.getStringExtra("from") ?: "coin_charge"
                val activity: Activity = this@CoinProductListAndBalanceActivity
                val intent = Intent(activity, CoinChargeActivity::class.java)
                intent.putExtra("key_coin_product_item", event.coinProductItem)
                intent.putExtra("from", from)
                activity.startActivity(intent)
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Same pattern as the income screen's record page, but it opens coinList.html on the
            // host read from appConfig under lanling.
            R.id.record -> {
                val domain = UserSession.CurrentUserHolder.current.appConfig.optString("lanling")
                val url = "https://$domain/coinList.html"
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("url", url)
                startActivity(intent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun showData(event: CoinChargeEvent) {
        // The balance is set from the charge response too, so a full refresh and a balance-only
        // refresh both keep it current.
        findViewById<TextView>(LanlingR.id.balance).text = event.coinBalance
        adapter.setItems(event.productList)
        adapter.notifyDataSetChanged()
        val vipStatus = event.progress
        // progressDesc is HTML markup and is converted to a spannable before it is displayed.
        findViewById<TextView>(LanlingR.id.tv_aristocratic_content).setText(TextViewUtil.htmlToSpannable(vipStatus.progressDesc, 0))
        AvatarBinder.bind(findViewById<SimpleDraweeView>(LanlingR.id.vip_icon), ImageRequestConfig.Builder()
                .setUrl(vipStatus.icon)
                .setWidthInDP(86)
                .setHeightInDP(64)
                .build())
        findViewById<TextView>(LanlingR.id.vipName).text = vipStatus.name
        findViewById<TextView>(LanlingR.id.tv_aristocratic_value).text = vipStatus.tips
        // Percentage of the way to the next level: with currentNum 30 and totalNum 120, the float
        // division gives 0.25, and times 100 that is 25. toInt truncates, so 2 of 3 shows as 66.
        findViewById<ProgressBar>(LanlingR.id.level_progress).progress = (vipStatus.currentNum.toFloat() / vipStatus.totalNum * 100).toInt()
        findViewById<TextView>(LanlingR.id.tvProgress).text = vipStatus.currentNum.toString() + " / " + vipStatus.totalNum
        // Caches vipType on this view as the tag that the noble-system click in initBind later
        // reads.
        CommonUtils.setViewTagSimple(findViewById<TextView>(LanlingR.id.tv_aristocratic_detail), vipStatus.vipType)
        // Each resume re-requests the charge list, so the first-charge dialog is shown every time
        // a response arrives with showFirstChargeDialog set.
        if (event.showFirstChargeDialog) {
            NewUserFirstChargeCoinDialog.show("coin_list")
        }
    }
}

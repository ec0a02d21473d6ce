/*
 * Shows the current user's coin income screen. On create it lays out the page, shows or hides the
 * money-book link and the charge-setting entry based on user state, and wires clicks to other
 * screens. Each start then enqueues a request to the coin income URL. The response is posted on
 * the event bus as a CoinIncomeEvent carrying requestTag, and the CoinIncomeEventHandler is bound
 * to this activity in onCreate. The options menu opens a web page of point records.
 */
package com.obvovik.lanling.feature.coin.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.util.CommonUtils
import app.user.UserSession
import app.init2.ConfigManager
import coin.dialog.CoinIncomeEventHandler
import app.router.LinkRouter
import e.i0.app.config.ApiUrls
import app.base.dialog.ToolbarActivity
import app.request.EventRequestFactory
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.coin.CoinIncomeEvent
import com.obvovik.lanling.feature.charge.activity.ChargeLevelActivity
import com.obvovik.lanling.feature.charming.activity.MyCharmingLevelActivity
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.feature.web.activity.WebActivity
import com.obvovik.lanling.router.Router
import display.AnalyticsManager
import com.obvovik.lanling.R as LanlingR

class CoinIncomeActivity : ToolbarActivity() {
    /**
     * Identity object used as this screen's request tag, so its responses can be told apart from
     * other requests of the same event type. Each activity instance creates its own, so two open
     * copies never share a tag.
     */
    val requestTag = Any()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setLightStatusBar()
        setContentView(R.layout.activity_coin_income)
        initToolbar()

        setTitle(R.string.coin_income_title)

        val moneyBook: TextView = findViewById(LanlingR.id.money_book)
        // The money-book link is shown only when the current user is not male; otherwise it is
        // GONE and takes no layout space.
        moneyBook.visibility = if (!UserSession.CurrentUserHolder.user.isMale) View.VISIBLE else View.GONE

        val chargeSetting: FrameLayout = findViewById(LanlingR.id.charge_setting_layout)
        // The charge-setting entry is visible only if both verifiedStatus and fullVerifiedStatus
        // equal "success"; any other value of either field hides it.
        CommonUtils.setViewGoneOrVisible(chargeSetting, UserExtra.getInstance().verifiedStatus == "success" && UserExtra.getInstance().fullVerifiedStatus == "success")

        //佣金兑换
        val coinExchangeBtn: TextView = findViewById(LanlingR.id.button)
        // The exchange button opens CoinExchangeListActivity through the shared Router.
        CommonUtils.setOnClickListener(coinExchangeBtn) {
            Router.getInstance().openActivityClass(this, CoinExchangeListActivity::class.java)
        }

        CommonUtils.setOnClickListener(findViewById<FrameLayout>(LanlingR.id.charge_setting_layout)) {
            Router.getInstance().openActivityClass(this, ChargeLevelActivity::class.java)
        }
        CommonUtils.setOnClickListener(findViewById<FrameLayout>(LanlingR.id.charming_layout)) {
            Router.getInstance().openActivityClass(this, MyCharmingLevelActivity::class.java)
        }
        CommonUtils.setOnClickListener(findViewById<TextView>(LanlingR.id.money_book)) {
            // The URL is looked up in config under goddessMoneyBook at click time, not in
            // onCreate, so a later config change is picked up. The guide-page analytics event is
            // logged after navigation starts.
            val moneyBookUrl = ConfigManager.getInstance().getUrl("goddessMoneyBook")
            LinkRouter.Navigator.open(this@CoinIncomeActivity, moneyBookUrl)
            logEarningGuidePageEnter(this@CoinIncomeActivity)
        }

        // Registers CoinIncomeEventHandler on AppEventBus with this activity as its container.
        AppEventBus.bindContainerAndHandler(this, CoinIncomeEventHandler(this))

    }

    override fun onStartSafelyAfterAppFinishInit(isFirstTimeStart: Boolean) {
        super.onStartSafelyAfterAppFinishInit(isFirstTimeStart)

        // Runs on every start, not only the first, so returning to the screen refetches income.
        // requestTag is passed both as the tag and as the container, and CoinIncomeEvent is the
        // type the response is posted as.
        val request = EventRequestFactory.createRequest(
                requestTag, "requestTag", requestTag, CoinIncomeEvent::class.java)
        request.requestData
                .setRequestUrl(ApiUrls.COIN_INCOME_URL)
        request.enqueue()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_coin_income, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.record -> {
                // Builds the record page URL by appending pointList.html to the host read from the
                // current user's appConfig under lanling. It opens that URL in WebActivity through
                // the url extra, and returning true consumes the menu selection.
                val domain = UserSession.CurrentUserHolder.current.appConfig.optString("lanling")
                val url = "https://$domain/pointList.html"
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("url", url)
                startActivity(intent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {

        /**
         * Tracks earning_guide_page_enter with from set to income. The tracker is null-checked, so
         * when none is set nothing is recorded.
         */
        fun logEarningGuidePageEnter(activity: CoinIncomeActivity) {
            val bundle = EventRequestFactory.createParamBundle("from", "income")
            AnalyticsManager.getInstance().tracker?.track("earning_guide_page_enter", bundle)
        }
    }
}

/*
 * Screen that loads the coin exchange items and shows them in a grid, with a toolbar menu entry
 * that leads to withdrawal records. Loading is event-driven: onCreate binds
 * CoinExchangeListEventHandler to AppEventBus and then enqueues the list request, whose response
 * arrives later as a CoinExchangeListEvent. Dialog callbacks go through companion functions. The
 * redeem choice opens human verification with "redeem_points". The verify choice requests a full
 * verify token. startVerify hands a token to RPVerify. The list and token requests share
 * requestTag. Leaving the screen enqueues a home dialog list request.
 */
package com.obvovik.lanling.feature.coin.activity

import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import app.base.dialog.ToolbarActivity
import app.coin.charge.view.CoinExchangeViewHolder
import e.i0.app.config.ApiUrls
import com.obvovik.base.view.list.GridSpacingItemDecoration
import coin.dialog.CoinExchangeListEventHandler
import coin.dialog.RealIdentityVerifyListener

import com.alibaba.security.realidentity.RPVerify
import com.weldeto.haitangjiaoyou.R
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.CoinExchangeListEvent
import com.obvovik.lanling.event.mine.HomeDialogListEvent
import com.obvovik.lanling.event.verify.GetFullVerifyTokenEvent
import com.obvovik.lanling.feature.coin.model.CoinExchangeItem
import com.obvovik.lanling.router.Router

import app.track.ClickTracker

import kotlinx.android.synthetic.main.activity_coin_exchange_list.*

import app.list.MultiTypeAdapter

class CoinExchangeListActivity : ToolbarActivity() {
    /**
     * Only detached here, in onDestroy; the safe call skips it when nothing was assigned.
     */
    var wxApi: IWXAPI? = null
    var selectedItem: CoinExchangeItem? = null
    /**
     * Fresh identity object per activity instance that tags both the list request and the
     * verify-token request.
     */
    val requestTag = Any()

    val adapter = MultiTypeAdapter<CoinExchangeItem>()

    /**
     * Only enqueues; items reach the adapter asynchronously through the bound event handler, not
     * through a return value.
     */
    fun initData() {
        val request = JsonEventRequest(requestTag, CoinExchangeListEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.coinExchangeListUrl)
        request.enqueue()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_withdraw_records, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returning true for the record item consumes the tap; every other item falls through to the
     * toolbar base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.record) {
            Router.getInstance().openActivityClass(this, WithdrawListActivity::class.java)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Order matters: setContentView must run before the synthetic recyclerview is touched, and the
     * handler is bound before initData so the list response has a receiver.
     */
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_coin_exchange_list)
        initToolbar()
        title = getString(R.string.coin_exchange_list_title)
        adapter.addViewHolderClass(0, null, CoinExchangeViewHolder::class.java, 9)
        recyclerview.adapter = adapter
        recyclerview.addItemDecoration(
            GridSpacingItemDecoration(2, 8, 8, false)
        )
        AppEventBus.bindContainerAndHandler(this, CoinExchangeListEventHandler(this))
        initData()
    }

    /**
     * The home dialog request gets its own new tag instead of requestTag, so it is not tied to
     * this activity's tag once the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        wxApi?.detach()
        val request = JsonEventRequest(Any(), HomeDialogListEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.homeDialogListUrl)
        request.enqueue()
    }
    /**
     * Instance forms with the (DialogInterface?, Int) shape of a dialog click listener, passing
     * this activity to the companion versions.
     */
    fun onRedeemDialogClick(dialog: DialogInterface?, which: Int) = onRedeemDialogClick(this, dialog, which)

    fun requestVerifyToken(dialog: DialogInterface?, which: Int) = requestVerifyToken(this, dialog, which)

    companion object {
        /** Camera permission answers of the verification: both toast that the camera is needed. */
        val verifyDenied: () -> Unit = CameraPermissionToast
        val verifyHoldDoNotAskAgain: (String) -> Unit = CameraPermissionToastAfterVerify

        // Records the dialog click before navigating, so the tracker sees the click even though
        // the screen changes right after.
        fun onRedeemDialogClick(
            activity: CoinExchangeListActivity,
            dialog: DialogInterface?,
            which: Int
        ) {
            ClickTracker.trackDialogClick(dialog, which)
            Router.getInstance().openVerifyHuman(activity, "redeem_points", true)
        }

        // Always asks for a token with an empty type; the token comes back as a
        // GetFullVerifyTokenEvent, not as a return value.
        fun requestVerifyToken(
            activity: CoinExchangeListActivity,
            dialog: DialogInterface?,
            which: Int
        ) {
            ClickTracker.trackDialogClick(dialog, which)
            activity.requestToken("")
        }

        // RealIdentityVerifyListener receives the verification result; this function only starts
        // the flow.
        fun startVerify(activity: CoinExchangeListActivity, verifyToken: String) {
            RPVerify.start(activity, verifyToken, RealIdentityVerifyListener())
        }
    }
    /**
     * Private, yet reachable from the companion because it is declared in the same class.
     */
    private fun requestToken(type: String) {
        val request = JsonEventRequest(requestTag, GetFullVerifyTokenEvent::class.java)
        val requestData = request.requestData
        requestData.addQueryData("type", type)
        requestData.setRequestUrl(ApiUrls.verifyTokenUrl)
        request.enqueue()
    }
}

/*
 * Drives the points-exchange screens through the app's UI against stubbed backend answers,
 * checking what the screens show and the exact requests they send. The @Before step leaves every
 * test on the exchange list with a 1500-point balance, a 300-point coin product c60 and a
 * 1000-point cash product m10. Each test sets a BackendStandIn answer before the tap that leads to
 * the call, takes the request with host.request and runs host.settle before asserting on the next
 * screen. The cash tests go through CoinExchangeDetailActivity, where the get-account-show answer
 * decides the protocol button and the account sent on confirm.
 */
package jobs.income

import android.widget.CheckBox
import backend.BackendStandIn
import com.obvovik.lanling.feature.coin.activity.CoinExchangeDetailActivity
import com.obvovik.lanling.feature.coin.activity.CoinExchangeListActivity
import com.obvovik.lanling.feature.coin.activity.CoinExchangeSuccessActivity
import com.obvovik.lanling.feature.coin.activity.WithdrawBindInfoActivity
import com.obvovik.lanling.feature.coin.activity.WithdrawListActivity
import com.weldeto.haitangjiaoyou.R
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.Host
import start.ShellRunner

/** Redeeming points, the payout account and the withdraw records (JOBS.md §10 I2, I3, I4): from the income screen's exchange button. */
@RunWith(ShellRunner::class)
class WithdrawJobsTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own Host, and tearDown
     * closes it.
     */
    private val host = Host()

    /** Logs in, opens the income screen from the mine tab's income row and its exchange list. */
    @Before
    fun openExchangeList() {
        // The exchange list is answered before the taps, so the list has data when it is opened.
        // The 10-yuan product costs 1000 of the 1500 points, which is within the balance.
        BackendStandIn.answer("/api/lanling/coin-exchange-list", """{"code":0,"message":"","data":{"pointBalance":1500,
            "products":[{"id":"c60","type":"coin","productName":"60 coins","costPoint":300},
            {"id":"m10","type":"money","productName":"10 yuan","costPoint":1000}]}}""")
        // The last "button" is the income screen's exchange button. The same id is tapped again in
        // redeemPointsForCoins, on the list's product.
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine").tap("income_layout").tap("button")
        assertEquals(CoinExchangeListActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/coin-exchange-list")
        host.settle()
    }

    /**
     * This runs after each test, including tests that end on another screen, so the next test
     * starts with a fresh Host.
     */
    @After
    fun tearDown() = host.close()

    /** I2: the list shows the points and products; redeeming a coin product sends it and, done, says so. */
    @Test
    fun redeemPointsForCoins() {
        // The balance text is built from the string resource with "1500" filled in, so a change to
        // that resource changes the expected text without breaking the test.
        assertEquals(host.top!!.getString(R.string.coin_exchange_list_balance, "1500"), host.text("balance"))
        assertEquals("60 coins", host.text("title"))
        BackendStandIn.answer("/api/lanling/point-exchange-coin", """{"code":0,"message":"","data":{"success":true}}""")
        host.tap("button")
        // The redeem request must carry productId c60, the 300-point coin product, and not the m10
        // cash product.
        assertEquals("c60", host.request("/api/lanling/point-exchange-coin").requestUrl!!.queryParameter("productId"))
        host.settle()
        assertEquals(host.top!!.getString(R.string.coin_exchange_point_exchange_coin_toast), ShadowToast.getTextOfLatestToast())
    }

    /** I4: the records menu lists my withdrawals. */
    @Test
    fun withdrawRecords() {
        BackendStandIn.answer("/api/lanling/withdraw-records-list", """{"code":0,"message":"","data":{"hasMore":false,
            "list":[{"productName":"10 yuan","money":"10.00","utime":"2026-12-01 10:00","status":"done"}]}}""")
        // Robolectric's shadow clicks the options-menu item directly. The following settle lets
        // WithdrawListActivity open before the class check.
        shadowOf(host.top).clickMenuItem(R.id.record)
        host.settle()
        assertEquals(WithdrawListActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/withdraw-records-list")
        host.settle()
        assertEquals("10 yuan", host.text("record_product_name"))
        assertEquals("done", host.text("record_status"))
    }

    /** I3: a cash product's detail offers payout accounts; the Alipay form sends the typed account, name, ID and phone. */
    @Test
    fun bindPayoutAccount() {
        BackendStandIn.answer("/api/lanling/coin-exchange-detail", """{"code":0,"message":"","data":{"id":"m10","type":"money",
            "productName":"10 yuan","costPoint":1000}}""")
        BackendStandIn.answer("/api/lanling/get-account-show", """{"code":0,"message":"","data":{"protocolAccepted":true}}""")
        // Tapping the product row by its text sends verify-confirm first and then the detail
        // request with id m10. Only the detail request's id is asserted.
        host.tap("10 yuan")
        host.request("/api/lanling/verify-confirm")
        assertEquals("m10", host.request("/api/lanling/coin-exchange-detail").requestUrl!!.queryParameter("id"))
        host.settle()
        assertEquals(CoinExchangeDetailActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/get-account-show")
        host.settle()
        host.tap("action_ali")
        assertEquals(WithdrawBindInfoActivity::class.java, host.top!!.javaClass)
        BackendStandIn.answer("/api/lanling/bind-cash-account", """{"code":0,"message":"","data":{"bindAccount":{"accountNo":"ann@pay.example"}}}""")
        host.type("real_name_edit_text", "Ann Lee").type("id_card_edit_text", "110101199001011234")
            .type("payload_info_edit_text", "ann@pay.example").type("phone_num_edit_text", "13800138000").tap("action_button")
        // The assertion compares the whole encoded query, so the parameter order, the encoding and
        // the empty wechatName all count. Here the keys run alphabetically, "@" becomes %40 and
        // the space in the typed name becomes %20.
        assertEquals("accountNo=ann%40pay.example&accountTypeName=ali_pay&certNo=110101199001011234&phoneNum=13800138000&realName=Ann%20Lee&wechatName=",
            host.request("/api/lanling/bind-cash-account").requestUrl!!.encodedQuery)
        host.settle()
        // After a successful bind the form closes back to the product detail.
        assertEquals(CoinExchangeDetailActivity::class.java, host.top!!.javaClass)
    }

    /** I2: withdrawing 10 yuan of a 1500-point balance: the protocol's agree agrees; the withdraw button confirms it with the selected account and shows the answer. */
    @Test
    fun withdrawCash() {
        BackendStandIn.answer("/api/lanling/coin-exchange-detail", """{"code":0,"message":"","data":{"id":"m10","type":"money",
            "productName":"10 yuan","costPoint":1000}}""")
        // protocolAccepted false makes the detail's primary button read as agree. The selected
        // alipay entry is the account sent on confirm.
        BackendStandIn.answer("/api/lanling/get-account-show", """{"code":0,"message":"","data":{"protocolAccepted":false,
            "alipay":{"selected":true,"accountNo":"ann@pay.example","realName":"Ann Lee","certNo":"110101199001011234","phoneNum":"13800138000"}}}""")
        host.tap("10 yuan")
        host.request("/api/lanling/coin-exchange-detail")
        host.settle()
        host.request("/api/lanling/get-account-show")
        host.settle()
        assertEquals(host.top!!.getString(R.string.action_agree), host.text("primary_button"))
        host.tap("primary_button")
        host.request("/api/lanling/agree-protocol")
        assertEquals(CoinExchangeDetailActivity::class.java, host.top!!.javaClass)
        // After the agree request, the screen stays on the detail page and ticks the
        // withdraw_protocol box. Withdrawing is only tried after this.
        assertTrue((host.find("withdraw_protocol") as CheckBox).isChecked)
        BackendStandIn.answer("/api/lanling/confirm-product-exchange", """{"code":0,"message":"","data":{"result":true,"resultMessage":"提现申请已提交"}}""")
        host.tap("button")
        val confirm = host.request("/api/lanling/confirm-product-exchange").requestUrl!!
        assertEquals("m10", confirm.queryParameter("productId"))
        // The account type comes from the account marked selected in the get-account-show answer.
        assertEquals("ali_pay", confirm.queryParameter("accountTypeName"))
        host.settle()
        assertEquals(CoinExchangeSuccessActivity::class.java, host.top!!.javaClass)
        assertEquals("提现申请已提交", host.text("tvResultMessage"))
    }

    /** I2: choosing another bound account before withdrawing confirms with that account, not the one selected at first. */
    @Test
    fun withdrawToTheChosenAccount() {
        BackendStandIn.answer("/api/lanling/coin-exchange-detail", """{"code":0,"message":"","data":{"id":"m10","type":"money",
            "productName":"10 yuan","costPoint":1000}}""")
        // Both accounts are bound but only alipay is selected. The bank tap must switch the
        // confirm from ali_pay to bank_card.
        BackendStandIn.answer("/api/lanling/get-account-show", """{"code":0,"message":"","data":{"protocolAccepted":true,
            "alipay":{"selected":true,"accountNo":"ann@pay.example","realName":"Ann Lee"},"bankCard":{"accountNo":"6222020000001234","realName":"Ann Lee"}}}""")
        host.tap("10 yuan")
        host.request("/api/lanling/coin-exchange-detail")
        host.settle()
        host.request("/api/lanling/get-account-show")
        host.settle()
        host.tap("checked_button_bank")
        BackendStandIn.answer("/api/lanling/confirm-product-exchange", """{"code":0,"message":"","data":{"result":true,"resultMessage":"提现申请已提交"}}""")
        host.tap("button")
        assertEquals("bank_card", host.request("/api/lanling/confirm-product-exchange").requestUrl!!.queryParameter("accountTypeName"))
    }
}

/*
 * Drives the recharge path after a refused paid greeting. The backend answers the greeting
 * (sollatix) with code 110010. The app then asks for the recharge products with from=greet. The
 * test picks the first product and pays with Alipay. It checks that the prepared order reaches
 * PayTask and that the dialog closes. Each answer is registered before the tap that triggers its
 * request, and each request is read back after that tap.
 */
package jobs.coin

import backend.BackendStandIn
import com.alipay.sdk.app.PayTask
import jobs.moment.MomentSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Coins run out (JOBS.md §8 B2): the server refuses a paid action, the app offers a recharge. */
@RunWith(ShellRunner::class)
class CoinLackJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** B2: a greeting refused for lack of coins opens the recharge dialog; the chosen product is paid (unpaid here), the dialog closes. */
    @Test
    fun rechargeWhenCoinsRunOut() {
        // Code 110010 leads to the recharge product list, while the 120010 used by the
        // first-charge test leads to the free-coin and first-charge requests.
        BackendStandIn.answer("/api/lanling/sollatix", """{"code":110010,"message":"coins run out","data":{}}""")
        BackendStandIn.answer("/api/lanling/coin-recharge-product-list", """{"code":0,"message":"","data":{"productList":[
            {"productId":"p1","subject":"60 coins","price":"6"},{"productId":"p2","subject":"300 coins","price":"30"}]}}""")
        MomentSetup.openDetail(host, """{"showSollatix":true,"user":{"uid":"2002","name":"Bob"},"feed":{"id":"f1","uid":"2002","text":"Sunny day"}}""")
        host.tap("sollatix_button")
        assertEquals("2002", host.request("/api/lanling/sollatix").requestUrl!!.queryParameter("to"))
        assertEquals("greet", host.request("/api/lanling/coin-recharge-product-list").requestUrl!!.queryParameter("from"))
        host.settle()
        // Of the two products, p1 (the first) is the one shown in the coin_thousand slot, so it is
        // the one the tap below picks.
        assertEquals("60 coins", host.text("coin_thousand_title"))
        // This is registered just before the pay tap, so "order-p1" is the params value Alipay
        // should receive.
        BackendStandIn.answer("/api/lanling/prepare-pay", """{"code":0,"message":"","data":{"payWay":"ALI_PAY","params":"order-p1"}}""")
        host.tap("coin_thousand_layout").tap("ali_pay").tap("coin_charge_dialog_button")
        val pay = host.request("/api/lanling/prepare-pay").requestUrl!!
        assertEquals("p1", pay.queryParameter("productId"))
        assertEquals("ALI_PAY", pay.queryParameter("payWay"))
        assertEquals("greet", pay.queryParameter("from"))
        host.settle()
        // PayTask.orders holds the params handed to Alipay; no pay result follows, so the order
        // stays unpaid.
        assertEquals(listOf("order-p1"), PayTask.orders)
        // The null lookup shows the dialog's button is gone, meaning the dialog closed.
        assertEquals(null, host.find("coin_charge_dialog_button"))
    }
}

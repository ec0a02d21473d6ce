package jobs.coin

import backend.BackendStandIn
import com.obvovik.lanling.feature.coin.activity.CoinChargeActivity
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Coins (JOBS.md §8 B1): the product list and balance, the charge screen and its pay request. */
@RunWith(ShellRunner::class)
class CoinJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** B1: the mine tab's charge row opens the coin screen: it shows the balance and products; a product opens the charge screen; Alipay asks to prepare the pay. */
    @Test
    fun buyCoinsFromProductList() {
        BackendStandIn.answer("/api/lanling/coin-charge", """{"code":0,"message":"","data":{"coinBalance":"120",
            "productList":[{"productId":"p1","subject":"60 coins","price":"6"}],
            "progress":{"name":"Knight","currentNum":30,"totalNum":120,"vipType":"knight"}}}""")
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine").tap("charge_layout")
        host.request("/api/lanling/coin-charge")
        host.settle()
        assertEquals("120", host.text("balance"))
        assertEquals("Knight", host.text("vipName"))
        host.tap("title")
        assertEquals(CoinChargeActivity::class.java, host.top!!.javaClass)
        assertEquals("60 coins", host.text("coin_title"))
        host.tap("ali_pay_layout")
        val pay = host.request("/api/lanling/prepare-pay")
        assertEquals("p1", pay.requestUrl!!.queryParameter("productId"))
        assertEquals("ALI_PAY", pay.requestUrl!!.queryParameter("payWay"))
        assertEquals("mine", pay.requestUrl!!.queryParameter("from"))
    }
}

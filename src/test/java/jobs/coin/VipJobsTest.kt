package jobs.coin

import backend.BackendStandIn
import com.alipay.sdk.app.PayTask
import com.obvovik.lanling.feature.vip.activity.VipBuyActivity
import com.obvovik.lanling.feature.web.activity.Web2Activity
import jobs.JobSetup
import jobs.web.WebSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import start.Host
import start.ShellRunner

/** Buying a VIP (noble) level and its rule page (JOBS.md §8 B6, B7). */
@RunWith(ShellRunner::class)
class VipJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** B6: the mine tab's VIP row opens the VIP list: it shows a level with its price; buying it opens the buy screen; Alipay is asked to pay the prepared order (unpaid here). */
    @Test
    fun buyVip() {
        BackendStandIn.answer("/api/lanling/vip-product-list", """{"code":0,"message":"","data":{"vipList":[
            {"name":"Knight","type":"knight","productList":[{"id":"v1","price":"30","subject":"1 month"}]}]}}""")
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine").tap("vip_layout")
        host.request("/api/lanling/vip-product-list")
        host.settle()
        assertEquals("¥30/月  直接购买", host.text("tv_month_money"))
        host.tap("fl_charge_vip_one")
        assertEquals(VipBuyActivity::class.java, host.top!!.javaClass)
        assertEquals("贵族・Knight", host.text("subject"))
        BackendStandIn.answer("/api/lanling/prepare-pay", """{"code":0,"message":"","data":{"payWay":"ALI_PAY","params":"order-v1"}}""")
        host.tap("ali_pay_radio_check").tap("button")
        val pay = host.request("/api/lanling/prepare-pay").requestUrl!!
        assertEquals("v1", pay.queryParameter("productId"))
        assertEquals("ALI_PAY", pay.queryParameter("payWay"))
        assertEquals("vip_center", pay.queryParameter("where"))
        host.settle()
        assertEquals(listOf("order-v1"), PayTask.orders)
    }

    /** B7: the question view in the VIP list's toolbar opens the rule page in the in-app web page. */
    @Test
    fun rulePage() {
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine").tap("vip_layout")
        host.tap("view_vip_product_question")
        assertEquals(Web2Activity::class.java, host.top!!.javaClass)
        assertEquals("https://h5.vip.example/noble-welfare/rule?uid=${JobSetup.UID}", shadowOf(WebSetup.web(host)).lastLoadedUrl)
    }
}

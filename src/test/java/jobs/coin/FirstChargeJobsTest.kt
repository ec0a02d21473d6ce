package jobs.coin

import backend.BackendStandIn
import com.alipay.sdk.app.PayTask
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.feature.mission.activity.MissionListActivity
import jobs.moment.MomentSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** The new user's first-charge offer (JOBS.md §8 B3) and the free-coins hint after it (B4) with the mission list it opens (N2), shown when a greeting needs coins. */
@RunWith(ShellRunner::class)
class FirstChargeJobsTest {

    private val host = Host()

    /** Greets a moment's author; the server refuses for lack of coins (120010), the app asks for the coins left and offers the pack. */
    private fun greetWithoutCoins(freeCoin: Boolean) {
        BackendStandIn.answer("/api/lanling/sollatix", """{"code":120010,"message":"coins run out","data":{}}""")
        BackendStandIn.answer("/api/lanling/user-left-coin", """{"code":0,"message":"","data":{"getFreeCoin":$freeCoin,"result":30}}""")
        BackendStandIn.answer("/api/lanling/coin-new-first-charge", """{"code":0,"message":"","data":{"productId":"fc1","productDesc":"3 yuan pack"}}""")
        MomentSetup.openDetail(host, """{"showSollatix":true,"user":{"uid":"2002","name":"Bob"},"feed":{"id":"f1","uid":"2002","text":"Sunny day"}}""")
        host.tap("sollatix_button")
        host.request("/api/lanling/sollatix")
        host.request("/api/lanling/user-left-coin")
        host.settle()
        assertEquals("greet", host.request("/api/lanling/coin-new-first-charge").requestUrl!!.queryParameter("from"))
        host.settle()
    }

    @After
    fun tearDown() = host.close()

    /** B3: the offer shows its pack; paying with Alipay prepares the pack's order and hands it to Alipay (unpaid here). */
    @Test
    fun firstChargeOffer() {
        greetWithoutCoins(false)
        assertEquals("3 yuan pack", host.text("tvProductDesc"))
        BackendStandIn.answer("/api/lanling/prepare-pay", """{"code":0,"message":"","data":{"payWay":"ALI_PAY","params":"order-fc1"}}""")
        host.tap("ali_pay").tap("nowPay")
        val pay = host.request("/api/lanling/prepare-pay").requestUrl!!
        assertEquals("fc1", pay.queryParameter("productId"))
        assertEquals("ALI_PAY", pay.queryParameter("payWay"))
        assertEquals("greet", pay.queryParameter("from"))
        host.settle()
        assertEquals(listOf("order-fc1"), PayTask.orders)
    }

    /** B4: closing the offer shows the free coins left; getting them opens the mission list, which shows the server's tasks (N2). */
    @Test
    fun freeCoinsAfterOffer() {
        BackendStandIn.answer("/api/lanling/mission-list", """{"code":0,"message":"","data":{"newbieTasks":[],
            "dailyTasks":[{"id":7,"title":"每日签到","icon":"https://img.example/sign.png","desc":"签到领金币","awardDesc":"+10金币","status":"TODO"}]}}""")
        greetWithoutCoins(true)
        host.tap("close")
        assertEquals(host.top!!.getString(com.weldeto.haitangjiaoyou.R.string.qa_come_on_get_coin, "30"), host.text("coinDes"))
        host.tap("get")
        assertEquals(MissionListActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/mission-list")
        host.settle()
        assertEquals("+10金币", host.text("award_desc"))
        assertEquals("签到领金币", host.text("desc"))
        assertTrue((host.find("icon") as SimpleDraweeView).controller.toString().contains("https://img.example/sign.png"))
    }
}

package jobs.chat

import android.os.Looper
import backend.BackendStandIn
import com.obvovik.lanling.feature.chat.activity.HeartDrawActivity
import com.obvovik.lanling.feature.chat.activity.ReachIntimacyActivity
import com.obvovik.lanling.feature.chat.activity.ShippingAddressActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.Host
import start.ShellRunner
import java.time.Duration

/** Chat and IM (JOBS.md §3): intimacy between the pair. */
@RunWith(ShellRunner::class)
class ChatIntimacyJobsTest {

    private val host = Host()

    @Before
    fun openChat() {
        ChatSetup.login(host)
        ChatSetup.openChat(host)
    }

    @After
    fun tearDown() = host.close()

    /** Lily's intimacy card of [key] arrives; the user taps it. */
    private fun tapCard(key: String) {
        ChatSetup.receive(host, """{"type":10008,"attrs":{"key":"$key","cardMessage":{"title":"Closer now","content":"See what is new","toUid":"2002","fromUserId":"2002"}}}""")
        host.settle()
        host.tap("ivUpgrade")
        host.settle()
    }

    /** C20: the "intimacy reached" card opens the upgrade dialog with the pair's intimacy from the server. */
    @Test
    fun intimacyUpgrade() {
        BackendStandIn.answer("/api/lanling/intimacy-pop-icon", """{"code":0,"message":"","data":{"currentIncimacy":30.0,"needIncimacy":20.0,"currentProgress":60,"privilegeList":[]}}""")
        tapCard("intimacyFirstOver")
        assertEquals("2002", host.request("/api/lanling/intimacy-pop-icon").requestUrl!!.queryParameter("otherUid"))
        host.settle()
        assertEquals("还差20.0℃", host.text("needIntimacy"))
        assertEquals("60%", host.text("tvProgress"))
    }

    /** The server's intimacy page: [times] draws left, the [privileges] list. */
    private fun answerPage(times: Int, privileges: String = "[]") =
        BackendStandIn.answer("/api/lanling/intimacy-page", """{"code":0,"message":"","data":{"friendDays":"12","currentIncimacy":"120","cardiacRelation":{"level":"Close","nextLevel":"Dear","upgradeValue":30,"currentProgress":40},"cardiacLuckDraw":{"needValue":"50","times":$times,"luckDrawProgress":20},"privilegeList":$privileges}}""")

    /** Opens the pair's intimacy page by its app link on an image-text card in the chat. */
    private fun openReachIntimacy(times: Int, privileges: String = "[]") {
        answerPage(times, privileges)
        ChatSetup.tapLinkCard(host, "app://router.example/chat/reachIntimacy?uid=2002")
        assertEquals("2002", host.request("/api/lanling/intimacy-page").requestUrl!!.queryParameter("otherUid"))
        host.settle()
    }

    /** C21: the intimacy page shows the pair's intimacy, level and draws left from the server. */
    @Test
    fun reachIntimacyPage() {
        openReachIntimacy(2)
        assertEquals(ReachIntimacyActivity::class.java, host.top!!.javaClass)
        assertEquals("亲密度: 120 ℃", host.text("tvIntimacyNum"))
        assertEquals("Close", host.text("tvCurrentLevel"))
        assertEquals("(剩余2次机会)", host.text("tvDrawNum"))
    }

    /** C21: back on the page, an ordinary privilege shown where her unfilled wechat row was has no add-income icon; her wechat row shown there again has no description. */
    @Test
    @Config(qualifiers = "h1400dp") // tall enough to lay out the privilege grid under the page's views
    fun privilegeRowRebound() {
        openReachIntimacy(0, """[{"title":"","hasWechat":false}]""")
        assertNotNull(host.find("imgAddIncome"))
        answerPage(0, """[{"title":"Gift","desc":"A gift"}]""")
        host.leaveAndReturn().request("/api/lanling/intimacy-page")
        host.settle()
        assertEquals("A gift", host.text("tvDesc"))
        assertNull(host.find("imgAddIncome"))
        answerPage(0, """[{"title":"","hasWechat":true}]""")
        host.leaveAndReturn().request("/api/lanling/intimacy-page")
        host.settle()
        assertNull(host.find("tvDesc"))
    }

    /** Opens the draw screen from the intimacy page. */
    private fun openHeartDraw() {
        openReachIntimacy(2)
        BackendStandIn.answer("/api/lanling/luck-draw-index", """{"code":0,"message":"","data":{"times":2}}""")
        BackendStandIn.answer("/api/lanling/luck-draw-notice", """{"code":0,"message":"","data":[]}""")
        host.settle()
        host.tap("flIntimacyLottery")
        host.settle()
        assertEquals(HeartDrawActivity::class.java, host.top!!.javaClass)
    }

    /** From the intimacy page, a heart draw wins the prize the server draws; the prize dialog shows it. */
    private fun drawPrize(type: String) {
        openHeartDraw()
        BackendStandIn.answer("/api/lanling/intimacy-lottery", """{"code":0,"message":"","data":{"prizeName":"Teddy","prizeIcon":"","type":"$type"}}""")
        host.tap("flIntimacyLottery")
        assertEquals("2002", host.request("/api/lanling/intimacy-lottery").requestUrl!!.queryParameter("otherUid"))
        host.settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)) // the prize shows 1.5 s after the box opens
        host.settle()
        assertEquals("恭喜获得「Teddy」", host.text("tvDes"))
    }

    /** C22: a heart draw on the intimacy page's draw screen shows the prize won. */
    @Test
    fun heartDraw() {
        drawPrize("point")
        assertEquals("已放入你的背包", host.text("tvTitle"))
    }

    /** C22 rule: without draws left the page refuses to open the draw screen. */
    @Test
    fun heartDrawNeedsDraws() {
        openReachIntimacy(0)
        host.tap("flIntimacyLottery")
        host.settle()
        assertEquals(ReachIntimacyActivity::class.java, host.top!!.javaClass)
    }

    /** C22 prize pool: the pool button shows the prizes the server lists. */
    @Test
    fun prizePool() {
        openReachIntimacy(0)
        BackendStandIn.answer("/api/lanling/luck-draw-pool", """{"code":0,"message":"","data":[{"name":"Teddy","desc":"Soft"}]}""")
        host.tap("imgSeePrizePool")
        host.request("/api/lanling/luck-draw-pool")
        host.settle()
        assertEquals("Teddy", host.text("tvPrize"))
    }

    /** C23: the prize record's "address" button opens the address form, and its "I know" closes the record. */
    @Test
    fun prizeRecordButtons() {
        openHeartDraw()
        host.tap("img_see_win_record").tap("tvAddress")
        assertEquals(ShippingAddressActivity::class.java, host.top!!.javaClass)
        host.back()
        host.tap("tvKnow")
        assertNull(host.find("tvKnow"))
    }

    /** C23: a won thing asks for the address; the name, phone and address typed are saved. */
    @Test
    fun shippingAddress() {
        drawPrize("entity")
        BackendStandIn.answer("/api/lanling/receive-info", """{"code":0,"message":"","data":{}}""")
        host.tap("tvSuer")
        host.settle()
        assertEquals(ShippingAddressActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/receive-info")
        host.settle()
        BackendStandIn.answer("/api/lanling/save-receive-info", """{"code":0,"message":"","data":true}""")
        host.type("etName", "Ann").type("etMobile", "13800000000").type("etAddress", "1 Main St")
        host.tap("tvSaveAddress")
        val save = host.request("/api/lanling/save-receive-info").requestUrl!!
        assertEquals(listOf("Ann", "13800000000", "1 Main St"), listOf("userName", "phone", "address").map { save.queryParameter(it) })
        host.settle()
        assertEquals(HeartDrawActivity::class.java, host.top!!.javaClass)
    }
}

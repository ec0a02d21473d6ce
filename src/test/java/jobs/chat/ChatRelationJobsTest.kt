package jobs.chat

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import backend.BackendStandIn
import com.netease.nimlib.sdk.NimStandIn
import com.obvovik.im.client.proxy.nim.CustomAttachment
import com.obvovik.lanling.feature.chat.activity.BDRPayActivity
import com.obvovik.lanling.feature.chat.activity.BecomeDepthRelationshipActivity
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.Host
import start.ShellRunner
import java.time.Duration

/** Chat and IM (JOBS.md §3): what intimacy unlocks between the pair (WeChat ID, heartbeat pair). */
@RunWith(ShellRunner::class)
class ChatRelationJobsTest {

    private val host = Host()

    @Before
    fun openChat() {
        ChatSetup.login(host)
        ChatSetup.openChat(host)
    }

    @After
    fun tearDown() = host.close()

    /** C24: a chat card linking the unlock dialog shows Lily's WeChat ID from the server; copy puts it on the clipboard. */
    @Test
    fun unlockWechat() {
        BackendStandIn.answer("/api/lanling/get-user-wechat", """{"code":0,"message":"","data":{"wechat":"lily_wx"}}""")
        ChatSetup.tapLinkCard(host, "app://router.example/dialog?dialog=unlockWechat&uid=2002")
        assertEquals("2002", host.request("/api/lanling/get-user-wechat").requestUrl!!.queryParameter("userId"))
        host.settle()
        assertEquals("lily_wx", host.text("tvWechat"))
        host.tap("tvCopy")
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("lily_wx", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    /** Lily's "become heartbeat pair" card leads to the pair page and from its button to the heart gift page. */
    private fun openHeartGiftPage() {
        ChatSetup.receive(host, """{"type":10008,"attrs":{"key":"intimacyCanDepth","cardMessage":{"title":"Closer now","content":"Become a pair","toUid":"2002"}}}""")
        BackendStandIn.answer("/api/lanling/become-depth-relationship-info", """{"code":0,"message":"","data":{"currentIncimacy":"520","buttonContent":"送出心动礼物","buttonClickEnable":true,"privilegeList":[{"title":"Badge"}]}}""")
        BackendStandIn.answer("/api/lanling/send-gift-to-dr", """{"code":0,"message":"","data":{"giftName":"Heart","heart":"You make my day","buttonContentHtml":"Send","sendGift":true,"retainGift":{}}}""")
        host.settle()
        host.tap("ivUpgrade")
        host.settle()
        assertEquals(BecomeDepthRelationshipActivity::class.java, host.top!!.javaClass)
        val info = host.request("/api/lanling/become-depth-relationship-info").requestUrl!!
        assertEquals(listOf("2002", "chat_card"), listOf(info.queryParameter("otherUid"), info.queryParameter("from")))
        host.settle()
        assertEquals("当前亲密度：520℃", host.text("tv_current_intimacy"))
        // the page hides its button on its first frame and shows it with the server's answer
        assertEquals("送出心动礼物", host.text("tv_action"))
        host.tap("tv_action")
        host.settle()
        assertEquals(BDRPayActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/send-gift-to-dr")
        host.settle()
    }

    /** C25: the heart gift with its heart text goes to Lily; the gift message is sent to her chat. */
    @Test
    fun becomeHeartbeatPair() {
        openHeartGiftPage()
        assertEquals("You make my day", host.text("tv_heart_text"))
        BackendStandIn.answer("/api/lanling/give-gift", """{"code":0,"message":"","data":{"from":"depth","id":"h1","name":"Heart","coin":99,"toUid":"2002"}}""")
        host.tap("tv_action")
        val give = host.request("/api/lanling/give-gift").requestUrl!!
        assertEquals(listOf("2002", "You make my day", "chat_card"), listOf("otherUid", "heart", "from").map { give.queryParameter(it) })
        host.settle()
        val sent = NimStandIn.sentMessages.last()
        assertEquals("2002", sent.sessionId)
        val gift = (sent.attachment as CustomAttachment).data
        assertEquals(10116, gift.optInt("type"))
        assertEquals("h1", gift.optJson("extra").optJson("intimacy_gift").optString("id"))
    }

    /** C28: leaving the heart gift page asks the server for a retain offer; a woman with one limited gift left gets the save dialog. */
    @Test
    fun retainDialog() {
        openHeartGiftPage()
        BackendStandIn.answer("/api/lanling/allow-send-retain-gift", """{"code":0,"message":"","data":{"limitedTimeGiftCount":1,"newPrice":"1","giftName":"Heart"}}""")
        host.back()
        host.request("/api/lanling/allow-send-retain-gift")
        host.settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) // the save dialog follows 200 ms later
        host.settle()
        assertNotNull((host.top as FragmentActivity).supportFragmentManager.findFragmentByTag("EmptyHolder"))
    }

    /** The heartbeat pair dialog for a woman with free upgrade time left shows its send-gift button, her only way out. */
    @Test
    fun heartbeatDialogFreeTime() {
        BackendStandIn.answer("/api/lanling/intimacy-pop-icon", """{"code":0,"message":"","data":{"reachDepthAlert":true,"relationOptimize":{"hasFreeTime":true,"endTime":4102444800000},"privilegeList":[]}}""")
        JobSetup.push(host, """{"key":"relationship","chatId":"2002","toUid":"2002"}""")
        host.request("/api/lanling/intimacy-pop-icon")
        host.settle()
        assertEquals(View.VISIBLE, host.find("imgSee")?.visibility)
    }
}

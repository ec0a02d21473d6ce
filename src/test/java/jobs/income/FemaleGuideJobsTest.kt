package jobs.income

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.alvorix.chat.model.FakeChatSendTextMessage
import app.alvorix.guide.SecondGuideReplyDialog
import app.chat.dialog.WithdrawFailDialog
import backend.BackendStandIn
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.alvorix.groupa.event.ShowOrHideAwardEvent
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.obvovik.lanling.feature.alvorix.groupa.FakeChatActivity
import com.obvovik.lanling.feature.user.model.UserExtra
import com.tencent.mm.opensdk.openapi.WeChatStandIn
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import start.Host
import start.ShellRunner

/** The female newcomer guide (JOBS.md §10 I5, I17–I19). */
@RunWith(ShellRunner::class)
class FemaleGuideJobsTest {

    private val host = Host()

    @After
    fun tearDown() {
        WeChatStandIn.authCode = null
        RPVerify.result = RPResult.AUDIT_NOT
        host.close()
        // the award state is a sticky event, the experiment groups are kept in memory; a new process (the next test) starts without them
        AppEventBus.getInstance().removeStickyEvent(ShowOrHideAwardEvent::class.java)
        UserExtra.getInstance().userGroup = null
    }

    /** I5: a verified newcomer's award opens the WeChat withdrawal; WeChat's code gets the openId, which confirms the withdrawal. */
    @Test
    fun wechatRedEnvelopeWithdrawal() {
        BackendStandIn.answer("/api/lanling/app-online", """{"code":0,"message":"","data":{"config":{"vipType":"4","verify":"success"}}}""")
        JobSetup.login(host).tap("buttonNegative")
        host.tap("anima_award")
        WeChatStandIn.authCode = "wx-code-5"
        BackendStandIn.answer("/api/lanling/wechat-auth-withdraw", """{"code":0,"message":"","data":{"wechatUser":{"openId":"open-9","name":"Ann"}}}""")
        BackendStandIn.answer("/api/lanling/withdraw-confirm", """{"code":0,"message":"","data":{"result":true,"resultType":"success"}}""")
        host.tap("btnWithdrawal")
        assertEquals("wx-code-5", host.request("/api/lanling/wechat-auth-withdraw").requestUrl!!.queryParameter("wechatAuthCode"))
        host.settle()
        val confirm = host.request("/api/lanling/withdraw-confirm").requestUrl!!
        assertEquals("2", confirm.queryParameter("productId"))
        assertEquals("open-9", confirm.queryParameter("openId"))
        host.settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        host.settle()
        assertEquals("success", (host.top as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<WithdrawFailDialog>().single().status)
        host.tap("button")
        assertEquals("4", host.request("/api/lanling/withdraw-status").requestUrl!!.queryParameter("status"))
        assertEquals(4, (host.top as FakeChatActivity).currentProgress)
    }

    /** I17: the newcomer withdraw guide leads to the fake chat; the quick reply is sent, and the red envelope's reply-on records step 1. */
    @Test
    fun fakeChatRedEnvelope() {
        BackendStandIn.answer("/api/lanling/app-online", """{"code":0,"message":"","data":{"config":{"vipType":"1"}}}""")
        JobSetup.login(host).tap("buttonNegative")
        host.tap("clickGoChat")
        val chat = host.top as FakeChatActivity
        assertEquals(1, chat.currentProgress)
        host.tap("imgQuickReply")
        assertEquals("你好，要相互了解一下么", (chat.messages.last() as FakeChatSendTextMessage).message)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        host.settle()
        host.tap("tvReplyGoon")
        assertEquals("1", host.request("/api/lanling/modify-female-user-common-status").requestUrl!!.queryParameter("status"))
        host.settle()
        assertEquals(listOf(SecondGuideReplyDialog::class.java), chat.supportFragmentManager.fragments.map { it.javaClass })
    }

    /** I18: an unverified newcomer's award on the messages tab opens the fake chat's certification; the face check passes and the guide records step 3. */
    @Test
    fun guideVerification() {
        BackendStandIn.answer("/api/lanling/app-online", """{"code":0,"message":"","data":{"config":{"vipType":"4","verify":"unverified"}}}""")
        BackendStandIn.answer("/api/lanling/verify-result", """{"code":0,"message":"","data":{"result":"unverified","needUploadAvatar":false}}""")
        BackendStandIn.answer("/api/lanling/verify-token", """{"code":0,"message":"","data":{"verifyToken":"gt-1"}}""")
        BackendStandIn.answer("/api/lanling/get-human-verify-result", """{"code":0,"message":"","data":{"result":"success"}}""")
        RPVerify.result = RPResult.AUDIT_PASS
        JobSetup.login(host).tap("buttonNegative")
        host.tap("menu_message")
        host.settle()
        host.tap("animaAward")
        assertEquals(3, (host.top as FakeChatActivity).currentProgress)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        host.settle()
        host.tap("tvCertification")
        host.request("/api/lanling/verify-result")
        host.settle()
        host.tap("button")
        host.request("/api/lanling/verify-token")
        host.settle()
        host.tap("buttonPositive") // the camera permission explanation
        host.answerPermissions(true)
        host.settle()
        assertEquals("gt-1", RPVerify.tokens.last())
        host.request("/api/lanling/get-human-verify-result")
        host.settle()
        assertEquals("确定", host.text("button"))
        host.tap("button")
        assertEquals("3", host.request("/api/lanling/update-guide-status").requestUrl!!.queryParameter("status"))
    }

    /** I19: a newcomer in the mission guide opens the task panel from the fate tab's withdraw float; it shows her points, and the action asks for other tasks. */
    @Test
    fun task2Missions() {
        BackendStandIn.answer("/api/lanling/app-online", """{"code":0,"message":"","data":{"config":{"vipType":"5","userGroup":{"new_woman_mission_guide":"true"}}}}""")
        BackendStandIn.answer("/api/lanling/entry-setting", """{"code":0,"message":"","data":{"pointForBuoy":"12","storeProductId":"2"}}""")
        BackendStandIn.answer("/api/lanling/task2-info", """{"code":0,"message":"","data":{"complete":false,"curPoint":12,"completePoint":30,
            "button":{"type":"changeTask","status":1},"taskList":[]}}""")
        JobSetup.login(host).tap("buttonNegative")
        host.request("/api/lanling/entry-setting")
        host.settle()
        host.tap("tv_open").tap("imgClose") // the newcomer red envelope opens on the missions; she closes them
        host.tap("float_withdraw")
        host.request("/api/lanling/task2-info")
        host.settle()
        assertEquals("已获12.00积分", host.text("progressLabel"))
        host.tap("action")
        host.request("/api/lanling/task2-change")
        host.request("/api/lanling/task2-info")
    }
}

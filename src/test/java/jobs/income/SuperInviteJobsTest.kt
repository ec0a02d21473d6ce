package jobs.income

import backend.BackendStandIn
import com.obvovik.lanling.feature.invite.activity.SuperInviteActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.openapi.WeChatStandIn
import jobs.JobSetup
import jobs.main.MainSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Invite programmes reached by link (JOBS.md §10 I8). */
@RunWith(ShellRunner::class)
class SuperInviteJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** I8: the super invite link (the fate tab's buoy) shows my code and last week's reward; the invite button shares the text to WeChat. */
    @Test
    fun superInvite() {
        BackendStandIn.answer("/api/lanling/super-invite-index", """{"code":0,"message":"","data":{"inviteCode":"${JobSetup.UID}",
            "share":"Join me on the app","lastWeekSumPoint":"88"}}""")
        MainSetup.openBuoy(host, "https://router.app.example/invite/superInvitePage")
        assertEquals(SuperInviteActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/super-invite-index")
        host.settle()
        assertEquals("我的邀请码：${JobSetup.UID} (点击复制)", host.text("tvCopyCode"))
        assertEquals("88", host.text("tvLastWeekMoney"))
        host.tap("ivNowInvite")
        val share = WeChatStandIn.sentRequests.last() as SendMessageToWX.Req
        assertEquals("Join me on the app", (share.message.mediaObject as WXTextObject).text)
    }
}

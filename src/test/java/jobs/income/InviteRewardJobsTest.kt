package jobs.income

import android.webkit.WebView
import backend.BackendStandIn
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.web.activity.Web2Activity
import com.obvovik.lanling.feature.invite.activity.InviteActivity
import com.obvovik.lanling.feature.invite.activity.InviteWithdrawActivity
import com.obvovik.lanling.feature.invite.activity.InviteWithdrawInfoActivity
import jobs.JobSetup
import jobs.setting.SettingSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.Host
import start.ShellRunner

/** Invite rewards and the inviter (JOBS.md §10 I7, I10). */
@RunWith(ShellRunner::class)
class InviteRewardJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** Logs in and opens the withdraw screen from the invite screen, with 20 yuan to withdraw in amounts of 10 and 50. */
    private fun openWithdraw(): Host {
        BackendStandIn.answer("/api/lanling/invite-index", """{"code":0,"message":"","data":{"canWithdraw":20,"inviteCode":"${JobSetup.UID}"}}""")
        BackendStandIn.answer("/api/lanling/invite-withdraw-index", """{"code":0,"message":"","data":{"canWithdraw":20,
            "withdrawList":[10,50]}}""")
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine").tap("invite_layout")
        assertEquals(InviteActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/invite-index")
        host.settle()
        host.tap("tvWithdraw")
        assertEquals(InviteWithdrawActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/invite-withdraw-index")
        host.settle()
        return host
    }

    /** I7: an amount within the balance opens the account form; the typed name and account are sent; the result is shown. */
    @Test
    fun withdrawInviteReward() {
        openWithdraw()
        host.tap("10元")
        assertEquals(InviteWithdrawInfoActivity::class.java, host.top!!.javaClass)
        BackendStandIn.answer("/api/lanling/invite-withdraw", """{"code":0,"message":"","data":{"result":3,"msg":"1-3个工作日到账"}}""")
        host.type("editName", "Ann Lee").type("editAccount", "ann@pay.example").tap("btnWithdraw")
        assertEquals("amout=10&name=AnnLee&account=ann%40pay.example&bind=false",
            host.request("/api/lanling/invite-withdraw").requestUrl!!.encodedQuery)
        host.settle()
        assertEquals("申请成功", host.text("title"))
        host.tap("negative_button")
        assertEquals(InviteWithdrawActivity::class.java, host.top!!.javaClass)
    }

    /** I7 rule: an amount above the balance is refused before any request. */
    @Test
    fun amountAboveBalance() {
        openWithdraw()
        host.tap("50元")
        assertEquals(InviteWithdrawActivity::class.java, host.top!!.javaClass)
        assertEquals("余额不足无法提现，快去邀请好友赚钱吧", ShadowToast.getTextOfLatestToast())
    }

    /** I10: with an inviter page in the user's config, the settings' invite row opens it. */
    @Test
    fun bindInviter() {
        SettingSetup.openSettings(host, """{"bindInviteUrl":"https://h5.example/bind-inviter"}""").tap("set_invite_layout")
        assertEquals(Web2Activity::class.java, host.top!!.javaClass)
        val web = host.top!!.window.decorView.findViewById<WebView>(R.id.web_view)
        assertEquals("https://h5.example/bind-inviter?uid=${JobSetup.UID}", shadowOf(web).lastLoadedUrl)
    }
}

package jobs.income

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.obvovik.lanling.feature.taldalia.TaldaLiaActivity
import com.weldeto.haitangjiaoyou.R
import jobs.JobSetup
import jobs.main.MainSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** The invite-and-earn campaign (JOBS.md §10 I9), reached by its link (the fate tab's buoy). */
@RunWith(ShellRunner::class)
class InviteEarnJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /**
     * I9: the campaign shows my invite code and the server's rules, which the tip opens; not having shared yet, it prompts
     * to share; the invite list shows my invitees; the invite button opens the share sheet.
     */
    @Test
    fun inviteAndEarn() {
        BackendStandIn.answer("/api/lanling/invite-tip", """{"code":0,"message":"","data":{"ruleList":["邀请1人得5元","提现秒到账"]}}""")
        BackendStandIn.answer("/api/lanling/is-shared", """{"code":0,"message":"","data":{"result":false}}""")
        BackendStandIn.answer("/api/lanling/invite-list", """{"code":0,"message":"","data":{"hasMore":false,"list":[
            {"user":{"uid":"2002","name":"Lily"},"inviteTime":"12-01"},{"user":{"uid":"2003","name":"Mia"},"inviteTime":"12-02"}]}}""")
        MainSetup.openBuoy(host, "https://router.app.example/taldalia")
        assertEquals(TaldaLiaActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/is-shared")
        host.settle() // waits for the campaign's other requests too
        assertEquals(JobSetup.UID, host.text("invite_code"))
        assertEquals("邀请1人得5元\n提现秒到账", host.text("tip"))
        assertEquals(View.VISIBLE, host.find("invite_tip")!!.visibility)
        host.tap("tip")
        assertEquals("邀请1人得5元\n提现秒到账", host.text("tip_desc"))
        host.tap("close").tap("invite_list_tab")
        val invitees = host.find("recyclerview") as RecyclerView
        assertEquals(listOf("Lily", "Mia"), (0 until invitees.childCount).map { invitees.getChildAt(it).findViewById<TextView>(R.id.user_name).text.toString() })
        host.tap("invite_immediately")
        assertEquals("微信好友", host.text("share_wechat_friend"))
    }
}

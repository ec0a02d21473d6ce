package jobs.income

import android.view.View
import backend.BackendStandIn
import com.obvovik.lanling.feature.taldalia.TaldaLiaActivity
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

    /** I9: the campaign shows my invite code and the server's rules; not having shared yet, it prompts to share. */
    @Test
    fun inviteAndEarn() {
        BackendStandIn.answer("/api/lanling/invite-tip", """{"code":0,"message":"","data":{"ruleList":["邀请1人得5元","提现秒到账"]}}""")
        BackendStandIn.answer("/api/lanling/is-shared", """{"code":0,"message":"","data":{"result":false}}""")
        MainSetup.openBuoy(host, "https://router.app.example/taldalia")
        assertEquals(TaldaLiaActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/is-shared")
        host.settle() // waits for the campaign's other requests too
        assertEquals(JobSetup.UID, host.text("invite_code"))
        assertEquals("邀请1人得5元\n提现秒到账", host.text("tip"))
        assertEquals(View.VISIBLE, host.find("invite_tip")!!.visibility)
    }
}

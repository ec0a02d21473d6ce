package jobs.call

import backend.BackendStandIn
import com.obvovik.lanling.feature.main.activity.MainActivity
import com.obvovik.lanling.feature.voicematch.activity.LorsaFenCallActivity
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** Random voice match (JOBS.md §4 V13) from the match entry on the main (fate) tab. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class VoiceMatchJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** V13: fate tab → voice match: entry check, waiting, a partner at once, the match call connected, hung up. */
    @Test
    fun randomVoiceMatch() {
        BackendStandIn.answer("/api/lanling/im-token", """{"code":0,"message":"","data":{"account":"acc1001","token":"nim-1","expiresAt":0}}""")
        BackendStandIn.answer("/api/lanling/voice-match-check-entry-status", """{"code":0,"message":"","data":{"lorsaFen":{"available":true,"free":true}}}""")
        BackendStandIn.answer("/api/lanling/voice-match-apply", """{"code":0,"message":"","data":${CallSetup.callParams("lorsaFen")}}""")
        JobSetup.login(host)
        host.settle()
        host.tap("buttonNegative") // the location permission explanation
        host.tap("voice_match_enter")
        host.request("/api/lanling/voice-match-check-entry-status")
        host.request("/api/lanling/voice-match-apply")
        host.settle()
        assertEquals(LorsaFenCallActivity::class.java, host.top!!.javaClass)
        CallSetup.allowAndConnect(host)
        host.request("/api/lanling/voice-match-connect-success")
        host.tap("voice_cancel")
        assertEquals(MainActivity::class.java, host.top!!.javaClass)
    }
}

package jobs.call

import com.obvovik.lanling.feature.main.activity.MainActivity
import com.obvovik.lanling.feature.voicematch.activity.LorsaFenCallActivity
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
        CallSetup.match(host, "voice_match_enter", "/api/lanling/voice-match-check-entry-status",
            """{"lorsaFen":{"available":true,"free":true}}""", "/api/lanling/voice-match-apply", "lorsaFen", LorsaFenCallActivity::class.java)
        host.request("/api/lanling/voice-match-connect-success")
        host.tap("voice_cancel")
        assertEquals(MainActivity::class.java, host.top!!.javaClass)
    }
}

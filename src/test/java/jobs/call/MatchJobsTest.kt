package jobs.call

import android.widget.TextView
import backend.BackendStandIn
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.main.activity.MainActivity
import com.obvovik.lanling.feature.rallalia.activity.RallaLiaCallActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** Random video match (JOBS.md §4 V12) from the match entry on the main (fate) tab; the closed entry's notice (V10). */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class MatchJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** V12: fate tab → video match: entry check, waiting, a partner at once, the match call connected, hung up. */
    @Test
    fun randomVideoMatch() {
        CallSetup.match(host, "video_match_enter", "/api/lanling/check-entry-status", """{"rallaLia":{"available":true,"free":true}}""",
            "/api/lanling/apply-match", "rallaLia", RallaLiaCallActivity::class.java)
        val connected = host.request("/api/lanling/video-match-connect-success").body.readUtf8()
        assertTrue(connected, connected.startsWith("fromUid=${CallSetup.PEER}&channelId=ch1"))
        host.tap("voice_call_hangup").tap("button1")
        assertEquals(MainActivity::class.java, host.top!!.javaClass)
    }

    /** V12 closed: while matching is closed, the entry shows the server's time-limit notice and opens nothing. */
    @Test
    fun videoMatchClosed() {
        BackendStandIn.answer("/api/lanling/check-entry-status", """{"code":0,"message":"","data":{"rallaLia":{"available":false,
            "dialogMessage":"Open 20:00-24:00"}}}""")
        CallSetup.fateEntry(host, "video_match_enter", "/api/lanling/check-entry-status")
        host.settle()
        val notice = host.dialogs().last().findViewById<TextView>(R.id.content) // the window's own "content" is found first by name
        assertEquals("Open 20:00-24:00", notice.text.toString())
        assertEquals(MainActivity::class.java, host.top!!.javaClass)
    }
}

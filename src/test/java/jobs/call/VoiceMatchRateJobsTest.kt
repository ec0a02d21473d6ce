package jobs.call

import android.os.Looper
import backend.BackendStandIn
import io.agora.AgoraStandIn
import com.obvovik.lanling.feature.voicematch.activity.LorsaFenCallActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner
import java.time.Duration

/** V14 (JOBS.md §4): a man rates his voice match partner after the call. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class VoiceMatchRateJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** V14: after 12 s of a voice match Lin hangs up; the evaluation sheet comes up and "like" rates Lin good. */
    @Test
    fun rateVoiceMatch() {
        BackendStandIn.answer("/api/user/get-users-basic-info", """{"code":0,"message":"","data":[{"uid":"${CallSetup.PEER}","name":"Lin","sex":"WOMAN"}]}""")
        CallSetup.match(host, "voice_match_enter", "/api/lanling/voice-match-check-entry-status",
            """{"lorsaFen":{"available":true,"free":true}}""", "/api/lanling/voice-match-apply", "lorsaFen", LorsaFenCallActivity::class.java,
            user = """{"uid":"1001","name":"Bob","sex":"MAN"}""")
        host.request("/api/lanling/voice-match-connect-success")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12)) // the call goes on; the engine reports its duration
        host.settle()
        AgoraStandIn.remoteUserLeft(CallSetup.PEER.toInt(), 0)
        host.settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)) // the sheet follows the closing screen
        host.settle()
        host.tap("like")
        assertEquals("uid=${CallSetup.PEER}&evaluate=good", host.request("/api/lanling/voice-match-evaluate").body.readUtf8())
    }
}

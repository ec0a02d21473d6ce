package jobs.call

import backend.BackendStandIn
import com.obvovik.lanling.feature.user.UserActivity
import com.obvovik.lanling.feature.voicecall.activity.VoiceCallActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** Voice calls (JOBS.md §4): V2 start a voice call from the call menu on a user's profile. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class VoiceCallJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** V2: profile → call menu → voice call: intimacy check, call status, the caller's controls, invitation, connected report, hang up. */
    @Test
    fun startVoiceCall() {
        BackendStandIn.answer("/api/lanling/call-status", """{"code":0,"message":"","data":${CallSetup.callParams("voiceCall")}}""")
        CallSetup.callMenu(host, "voice_call", "voice_call")
        assertEquals(CallSetup.PEER, host.request("/api/lanling/call-status").requestUrl!!.queryParameter("toUid"))
        assertEquals(VoiceCallActivity::class.java, host.top!!.javaClass)
        // the caller waits with cancel, never with the callee's reject and answer
        assertEquals(listOf(true, false, false), listOf("voice_cancel", "voice_reject", "voice_answer").map { host.find(it) != null })
        CallSetup.allowAndConnect(host)
        assertEquals("ch1", host.request("/api/lanling/call-connected").requestUrl!!.queryParameter("channelId"))
        host.tap("voice_cancel")
        assertEquals("anotherUid=${CallSetup.PEER}&typeForLog=cancel", host.request("/api/lanling/call-hangup").body.readUtf8())
        assertEquals(UserActivity::class.java, host.top!!.javaClass)
    }
}

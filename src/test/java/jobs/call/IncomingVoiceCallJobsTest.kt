package jobs.call

import backend.BackendStandIn
import com.obvovik.lanling.feature.voicecall.activity.VoiceCallActivity
import io.agora.AgoraStandIn
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/**
 * Incoming calls (JOBS.md §4): V3 Lin's voice call invitation reaches the logged-in user, who answers it. A class of its
 * own: a call answered in the same JVM leaves the app's call state to the next invitation.
 */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class IncomingVoiceCallJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** V3: Lin's voice call rings with reject and answer only; answered, the screen holds the in-call controls only; hung up, it closes. */
    @Test
    fun answerIncomingVoiceCall() {
        BackendStandIn.answer("/api/lanling/im-token", CallSetup.IM_TOKEN)
        JobSetup.login(host)
        AgoraStandIn.inviteFrom(CallSetup.PEER, "ch2", """{"type":"voiceCall","channelId":"ch2","fromUser":{"uid":"${CallSetup.PEER}","token":"t2"},
            "toUser":{"uid":"${JobSetup.UID}","token":"t1"},"payload":{}}""")
        host.settle()
        assertEquals(VoiceCallActivity::class.java, host.top!!.javaClass)
        host.tap("buttonPositive")
        host.answerPermissions(true)
        val controls = listOf("voice_reject", "voice_answer", "voice_cancel", "voice_mute")
        assertEquals(listOf(true, true, false, false), controls.map { host.find(it) != null })
        host.tap("voice_answer")
        host.settle()
        assertEquals(listOf(false, false, true, true), controls.map { host.find(it) != null })
        host.tap("voice_cancel")
        assertNotEquals(VoiceCallActivity::class.java, host.top!!.javaClass)
    }
}

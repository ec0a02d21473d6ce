package jobs.call

import backend.BackendStandIn
import com.obvovik.lanling.feature.videocall.activity.VideoCallActivity
import io.agora.AgoraStandIn
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** Incoming calls (JOBS.md §4): V3 Lin's video call invitation reaches the logged-in user, who answers it. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class IncomingCallJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** V3: the RTM invitation opens the call screen (the received report), allowed, answered, connected with Lin in the channel. */
    @Test
    fun answerIncomingVideoCall() {
        BackendStandIn.answer("/api/lanling/im-token", CallSetup.IM_TOKEN)
        JobSetup.login(host)
        val content = """{"type":"videoCall","channelId":"ch2","fromUser":{"uid":"${CallSetup.PEER}","token":"t2"},
            "toUser":{"uid":"${JobSetup.UID}","token":"t1"},"payload":{}}"""
        AgoraStandIn.inviteFrom(CallSetup.PEER, "ch2", content)
        host.settle()
        assertEquals(VideoCallActivity::class.java, host.top!!.javaClass)
        host.tap("buttonPositive")
        host.answerPermissions(true)
        assertEquals("channelId=ch2&uid=${CallSetup.PEER}", host.request("/api/lanling/video-call-received").body.readUtf8())
        host.tap("voice_receive_answer") // the service reports Lin, already in his channel
        host.settle()
        assertNotNull(host.find("voice_calling_hangup"))
    }
}

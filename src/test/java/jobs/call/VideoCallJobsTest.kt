package jobs.call

import android.media.AudioManager
import backend.BackendStandIn
import com.obvovik.lanling.feature.videocall.activity.VideoCallActivity
import io.agora.AgoraStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** Video calls (JOBS.md §4): V1 start a video call from the call menu on a user's profile. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class VideoCallJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** V1: profile → call menu → video call: intimacy check, call params, invitation, connected report. */
    @Test
    fun startVideoCall() {
        BackendStandIn.answer("/api/lanling/call-params", """{"code":0,"message":"","data":${CallSetup.callParams("videoCall")}}""")
        CallSetup.callMenu(host, "video_call", "video_call")
        host.request("/api/lanling/call-params")
        assertEquals(VideoCallActivity::class.java, host.top!!.javaClass)
        CallSetup.allowAndConnect(host)
        val connected = host.request("/api/lanling/call-connected").body.readUtf8()
        assertTrue(connected, connected.startsWith("fromUid=${CallSetup.PEER}&channelId=ch1&"))
        host.settle()
        assertNotNull(host.find("voice_calling_hangup"))
    }

    /** V1: a headset in at the start switches the call to the speaker, the engine's speakerphone with it; a tap on the speaker turns both off. */
    @Test
    fun headsetAtStartSpeakerInStep() {
        RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java).isWiredHeadsetOn = true
        CallSetup.connectVideoCall(host)
        assertTrue(AgoraStandIn.engine.speakerphoneEnabled)
        host.tap("voice_calling_switch_speaker")
        assertFalse(AgoraStandIn.engine.speakerphoneEnabled)
    }
}

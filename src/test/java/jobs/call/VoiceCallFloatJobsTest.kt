package jobs.call

import backend.BackendStandIn
import com.obvovik.lanling.feature.main.activity.MainActivity
import com.obvovik.lanling.feature.voicecall.activity.VoiceCallActivity
import com.weldeto.haitangjiaoyou.R
import com.yhao.floatwindow.FloatWindow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** V4 (JOBS.md §4): a connected voice call shrinks to the floating window. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class VoiceCallFloatJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** V4: shrink asks for the overlay permission while it is missing and opens the system's screen for it; once the
     *  user allows it there, shrink goes on with the call in the window. */
    @Test
    fun minimiseVoiceCall() {
        BackendStandIn.answer("/api/lanling/call-status", """{"code":0,"message":"","data":${CallSetup.callParams("voiceCall")}}""")
        CallSetup.callMenu(host, "voice_call", "voice_call")
        host.request("/api/lanling/call-status")
        CallSetup.allowAndConnect(host)
        host.request("/api/lanling/call-connected")
        host.settle()
        host.tap("voice_fullscreen_exit")
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.float_window_permission_dialog_title), host.text("alertTitle"))
        host.tap("button1")
        assertTrue(host.answerPermissions(true))
        host.tap("voice_fullscreen_exit")
        assertEquals(MainActivity::class.java, host.top!!.javaClass)
        assertTrue(FloatWindow.get(VoiceCallActivity::class.java.simpleName).isShowing)
    }
}

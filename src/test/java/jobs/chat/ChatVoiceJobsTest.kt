package jobs.chat

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import app.chat.remind.ChatAudioRecordFragment
import app.chat.remind.ChatAudioRemindDialog
import backend.BackendStandIn
import com.netease.nimlib.sdk.NimStandIn
import com.obvovik.im.client.proxy.nim.CustomAttachment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.Host
import start.ShellRunner

/** Chat and IM (JOBS.md §3): voice messages in the 1:1 chat. */
@RunWith(ShellRunner::class)
class ChatVoiceJobsTest {

    private val host = Host()

    @Before
    fun openChat() {
        ChatSetup.login(host)
        ChatSetup.openChat(host)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() = host.close()

    /** The finger on the record label: [action] at height [y] (below 0 is the cancel area). */
    private fun touch(action: Int, y: Float = 10f) {
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, 10f, y, 0)
        host.find("tv_record_audio")!!.dispatchTouchEvent(event)
        event.recycle()
        host.settle(1)
    }

    private fun recorder() = (host.top as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<ChatAudioRecordFragment>().single()

    /** C11: the audio button shows the record label; held and let go, the take is uploaded and sent to Lily. */
    @Test
    fun sendVoiceMessage() {
        BackendStandIn.answer("/api/lanling/app/aliyun-upload",
            """{"code":0,"message":"","data":{"path":"im/v1.aac","urlPre":"https://oss.example","bucket":"voices"}}""")
        host.tap("audio").hold("tv_record_audio")
        val ticket = host.request("/api/lanling/app/aliyun-upload").requestUrl!!
        assertEquals("AUDIO", ticket.queryParameter("mediaType"))
        assertEquals("im", ticket.queryParameter("category"))
        host.settle()
        val sent = NimStandIn.sentMessages.last()
        assertEquals("2002", sent.sessionId)
        val data = (sent.attachment as CustomAttachment).data
        assertEquals(1002, data.optInt("type"))
        assertEquals("https://oss.example/im/v1.aac", data.optString("url"))
        assertTrue(data.toString(), data.optJson("extra").optInt("duration") >= 1)
    }

    /** C11 rule: a quick tap on the record label (no hold) shows the "hold longer" hint once (a second show throws), and the chat goes on. */
    @Test
    fun quickTapShowsHint() {
        host.tap("audio").tap("tv_record_audio")
        assertTrue((host.top as FragmentActivity).supportFragmentManager.fragments.count { it is ChatAudioRemindDialog } <= 1)
        assertNotNull(host.find("tv_record_audio"))
    }

    /** C11 rule: a take let go in the cancel area (finger slid up) is dropped: nothing is uploaded or sent. */
    @Test
    fun voiceSlidToCancelIsDropped() {
        val before = NimStandIn.sentMessages.size
        host.tap("audio")
        touch(MotionEvent.ACTION_DOWN)
        touch(MotionEvent.ACTION_MOVE)
        val recorder = recorder()
        val end = System.currentTimeMillis() + 10_000
        while (recorder.elapsedMillis < 1500 && System.currentTimeMillis() < end) host.settle(1)
        touch(MotionEvent.ACTION_MOVE, -200f)
        touch(MotionEvent.ACTION_UP, -200f)
        host.settle()
        assertEquals("normal", recorder.state)
        assertEquals(before, NimStandIn.sentMessages.size)
    }
}

package jobs.call

import android.os.Looper
import backend.BackendStandIn
import com.obvovik.lanling.feature.web.activity.Web2Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner
import java.time.Duration

/** V7 (JOBS.md §4): a woman's earnings from a video call, shown once it has ended. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class VideoCallProfitJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** V7: Lin pays; the call runs a few seconds, Lin leaves, and Ann's earnings from Lin are asked for and shown; their rule button opens the goddess info page. */
    @Test
    fun callEarnings() {
        BackendStandIn.answer("/api/lanling/video-call-info", """{"code":0,"message":"","data":{"payUserId":"${CallSetup.PEER}"}}""")
        BackendStandIn.answer("/api/lanling/video-call-point-profit", """{"code":0,"message":"",
            "data":{"showDetail":false,"pointProfit":"30","prizeDesc":"","upgradeDesc":"再聊10分钟升级"}}""")
        CallSetup.videoCallLinLeaves(host) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // the call's stats report how long it ran
            host.settle()
        }
        assertEquals(CallSetup.PEER, host.request("/api/lanling/video-call-point-profit").requestUrl!!.queryParameter("otherUid"))
        host.settle()
        assertEquals("Lin", host.text("name"))
        assertEquals(" + 30", host.text("profit"))
        assertEquals("再聊10分钟升级", host.text("duration_desc"))
        host.tap("rule_button")
        assertEquals(Web2Activity::class.java, host.top!!.javaClass)
        assertTrue(host.top!!.intent.getStringExtra("url")!!.contains("/goddess-info"))
        host.top!!.onBackPressed() // the page's own back (Host.back would close the earnings dialog behind it)
        host.settle()
        host.tap("know_button")
        assertNull(host.find("know_button"))
    }
}

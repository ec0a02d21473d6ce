package jobs.call

import android.widget.RatingBar
import backend.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** V6 (JOBS.md §4): rating a video call once it has ended. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class VideoCallRateJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** V6: Bob paid for the call (so no face check); Lin leaves, Bob's rating sheet for Lin opens; 5 stars and a reason are sent. */
    @Test
    fun rateCall() {
        BackendStandIn.answer("/api/lanling/video-call-info", """{"code":0,"message":"","data":{"payUserId":"1001"}}""")
        BackendStandIn.answer("/api/lanling/video-call-evaluate-choice", """{"code":0,"message":"",
            "data":{"niceEvaluationList":["很温柔","很有趣"],"badEvaluationList":["不露脸"]}}""")
        BackendStandIn.answer("/api/lanling/video-call-evaluate", """{"code":0,"message":"","data":{}}""")
        CallSetup.videoCallLinLeaves(host, """{"uid":"1001","name":"Bob","sex":"MAN"}""")
        host.request("/api/lanling/video-call-evaluate-choice")
        host.settle()
        assertEquals("Lin", host.text("name"))
        (host.find("rating_bar") as RatingBar).rating = 5f
        host.settle()
        host.tap("很有趣")
        host.tap("submit_button")
        val sent = host.request("/api/lanling/video-call-evaluate").requestUrl!!
        assertEquals("很有趣 5 ch1 1001 ${CallSetup.PEER}",
            listOf("reason", "score", "channelId", "fromUserId", "toUserId").joinToString(" ") { sent.queryParameter(it)!! })
        host.settle()
        assertNull(host.find("submit_button"))
    }
}

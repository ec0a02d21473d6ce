package jobs.call

import backend.BackendStandIn
import app.videocall.profit.VideoCallInvitedDialogFragment
import androidx.fragment.app.FragmentActivity
import android.os.Looper
import android.view.ViewGroup
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner
import java.time.Duration

/** V8 (JOBS.md §4): the free trial video call invite on the main screen. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class VideoTrialInviteJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** V8: the server invites Bob to a free trial call (the candidates in rows of their own); the draw stops on Lin, the trial is accepted and its call asked for. */
    @Test
    fun acceptTrialInvite() {
        BackendStandIn.answer("/api/lanling/im-token", CallSetup.IM_TOKEN)
        BackendStandIn.answer("/api/lanling/video-call-invited-check", """{"code":0,"message":"","data":{"call":true,
            "user":{"uid":"${CallSetup.PEER}","name":"Lin","sex":"WOMAN"},"callParams":${CallSetup.callParams("videoCall")}}}""")
        JobSetup.login(host, """{"uid":"1001","name":"Bob","sex":"MAN"}""")
        host.request("/api/lanling/video-call-invited-check")
        host.settle()
        val invite = (host.top as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<VideoCallInvitedDialogFragment>().single()
        // the candidates' rows hold their avatar and tick alone, and the dialog holds none of these
        val users = host.find("users") as ViewGroup
        assertEquals(listOf(2), (0 until users.childCount).map { (users.getChildAt(it) as ViewGroup).childCount }.distinct())
        assertEquals(users.childCount, Regex(" #videoTrialAvatar\\b").findAll(host.show()).count())
        host.tap("button")
        repeat(10) { if (!invite.autoSelectPaused) host.settle() } // the draw runs until it stops on Lin
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        val result = host.request("/api/lanling/video-call-invited-result").requestUrl!!
        assertEquals("connect ch1", result.queryParameter("result") + " " + result.queryParameter("channelId"))
        assertEquals("videoTrial", host.request("/api/lanling/call-params").requestUrl!!.queryParameter("scenario"))
    }
}

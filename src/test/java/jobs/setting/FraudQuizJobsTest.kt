package jobs.setting

import android.os.Looper
import com.netease.nimlib.sdk.NimStandIn
import com.netease.nimlib.sdk.msg.model.BroadcastMessage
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

/** The anti-fraud quiz prompt (JOBS.md §11 S12), a server push delivered as the IM server's broadcast. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class FraudQuizJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** S12: the push shows the quiz prompt after a moment; its button opens the quiz page. */
    @Test
    fun fraudQuizPrompt() {
        JobSetup.login(host)
        host.settle()
        NimStandIn.deliverBroadcast(BroadcastMessage(1, """{"type":"serverPush","data":{"eventList":[
            {"key":"fraudPreventionDialog","payload":{"url":"https://h5.example/quiz"}}]}}"""))
        host.settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        host.settle()
        assertEquals("防诈骗提醒", host.text("title"))
        host.tap("primary_button")
        assertEquals("https://h5.example/quiz", host.top!!.intent.getStringExtra("url"))
    }
}

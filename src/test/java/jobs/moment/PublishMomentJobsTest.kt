package jobs.moment

import backend.BackendStandIn
import com.obvovik.lanling.router.Router
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Publishing a moment (JOBS.md §7 T2). */
@RunWith(ShellRunner::class)
class PublishMomentJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** T2: a typed text is published as a text moment. */
    @Test
    fun publishTextMoment() {
        host.launch().tap("buttonPositive").tap("buttonPositive")
        host.answerPermissions(true)
        Router.getInstance().openPublish(host.top)
        host.settle()
        host.type("edit_text", "\nHello moments\n")
        host.tap("toast_button")
        val body = host.request("/api/lanling/feed-add-feed").body.readUtf8()
        assertTrue(body, body.contains("type=text") && body.contains("Hello%20moments"))
        host.settle()
    }
}

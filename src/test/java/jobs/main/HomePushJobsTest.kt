/*
 * Checks that a server push sent as an IM broadcast through NimStandIn opens the promoting-event
 * popup. push puts one event into the serverPush envelope and settles, so the app has handled it
 * before the test asks for the popup's request.
 */
package jobs.main

import android.webkit.WebView
import backend.BackendStandIn
import com.obvovik.lanling.feature.announce.CommonWebDialog
import org.robolectric.Shadows.shadowOf
import com.netease.nimlib.sdk.NimStandIn
import com.netease.nimlib.sdk.msg.model.BroadcastMessage
import com.obvovik.lanling.feature.launch.LaunchHelper
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Home jobs started by a server push (JOBS.md §2 M18), delivered as the IM server's broadcast. */
@RunWith(ShellRunner::class)
class HomePushJobsTest {

    private val host = Host()

    @Before
    fun firstStart() = LaunchHelper.setUserProtocolAgreed(false)

    @After
    fun tearDown() = host.close()

    private fun push(event: String) {
        // The event goes into eventList unescaped, so it must be a JSON object.
        NimStandIn.deliverBroadcast(BroadcastMessage(1, """{"type":"serverPush","data":{"eventList":[$event]}}"""))
        host.settle()
    }

    /** M18: a promoting-event push asks for the popup and shows its page in the web dialog. */
    @Test
    fun promotingEventPopup() {
        BackendStandIn.answer("/api/lanling/promoting-event-pop", """{"code":0,"message":"","data":{"url":"https://h5.example/promo"}}""")
        JobSetup.login(host)
        // Closes the dialog shown after login so that the web dialog ends up on top.
        host.tap("buttonNegative")
        push("""{"key":"promotingEventPop"}""")
        host.request("/api/lanling/promoting-event-pop")
        host.settle()
        assertTrue(host.show().contains("== dialog on top: " + CommonWebDialog::class.java.name))
        // The page URL the server sent is loaded with a uid query appended.
        assertEquals("https://h5.example/promo?uid=1001", shadowOf(host.find("web") as WebView).lastLoadedUrl)
    }
}

package jobs.web

import android.webkit.WebView
import com.obvovik.lanling.feature.ontv.HowToBeOnTVActivity
import com.obvovik.lanling.feature.web.activity.Web2Activity
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import start.Host
import start.ShellRunner

/** The in-app web page and its JS bridge (JOBS.md §14 W1, W5, W6, W8): the page calls the app as its bridge script does. */
@RunWith(ShellRunner::class)
class WebPageBridgeTest {

    private val host = Host()

    @Before
    fun openPage() = WebSetup.openPage(host)

    @After
    fun tearDown() = host.close()

    private val web: WebView get() = WebSetup.web(host)

    /** W1: the page opens with the user's uid added to its link. */
    @Test
    fun openWebPage() {
        assertEquals(Web2Activity::class.java, host.top!!.javaClass)
        assertEquals("https://h5.example/event?uid=${JobSetup.UID}", shadowOf(web).lastLoadedUrl)
    }

    /** W5: closeWindow closes the page. */
    @Test
    fun closeWindow() {
        WebSetup.callFromPage(host, "closeWindow", "{}")
        assertTrue(host.top !is Web2Activity)
    }

    /** W6: route opens the in-app screen the link names. */
    @Test
    fun route() {
        WebSetup.callFromPage(host, "route", """{"url":"app://router.example/onTv"}""")
        assertEquals(HowToBeOnTVActivity::class.java, host.top!!.javaClass)
    }

    /** W8: tryJoinLantaRen asks the server whether the user may enter the room. */
    @Test
    fun tryJoinRoom() {
        WebSetup.callFromPage(host, "tryJoinLantaRen", """{"roomId":"r9","fromType":"h5"}""")
        assertEquals("r9", host.request("/api/lanling/room-get-in-check").requestUrl!!.queryParameter("roomId"))
    }
}

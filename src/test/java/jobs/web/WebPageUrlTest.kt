package jobs.web

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import start.Host
import start.ShellRunner

/** The in-app web page's link rules (JOBS.md §14 W1): the uid a link already has, a link without its scheme. */
@RunWith(ShellRunner::class)
class WebPageUrlTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** W1: a link that names a uid keeps it; the user's own uid is not added. */
    @Test
    fun keepsLinkUid() {
        WebSetup.openPage(host, "https://h5.example/event?uid=2001")
        assertEquals("https://h5.example/event?uid=2001", shadowOf(WebSetup.web(host)).lastLoadedUrl)
    }

    /** W1: a link without a scheme is opened over http. */
    @Test
    fun schemeLessLink() {
        WebSetup.openPage(host, "//h5.example/event")
        assertEquals("http://h5.example/event?uid=1001", shadowOf(WebSetup.web(host)).lastLoadedUrl)
    }
}

package jobs.web

import backend.BackendStandIn
import com.obvovik.lanling.feature.launch.LaunchHelper
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** A server-driven link in rich text (JOBS.md §14 W13), here in the fate tab's on-TV strip. */
@RunWith(ShellRunner::class)
class LinkSpanRequestTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** W13: a tap on a request: link sends the request its requestUrl names, with the link's other parameters. */
    @Test
    fun requestLink() {
        LaunchHelper.setUserProtocolAgreed(false)
        BackendStandIn.answer("/api/lanling/tv-list", """{"code":0,"message":"","data":{"list":[{"duration":3,
            "content":"Bob <a href=\"request://go?requestUrl=/api/lanling/tv-like&tvId=7\">like</a>"}]}}""")
        JobSetup.login(host)
        host.request("/api/lanling/tv-list")
        host.tap("buttonNegative")
        host.tap("like")
        assertEquals("7", host.request("/api/lanling/tv-like").requestUrl!!.queryParameter("tvId"))
    }
}

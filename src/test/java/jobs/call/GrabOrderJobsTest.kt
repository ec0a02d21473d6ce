package jobs.call

import com.obvovik.lanling.feature.voicematch.activity.LorsaFenCallActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** V15 (JOBS.md §4): the host grabs a voice match order the server pushes. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class GrabOrderJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** V15: the order push shows the order card; accept takes the order and opens the voice match call. */
    @Test
    fun grabVoiceMatchOrder() {
        CallSetup.grabOrder(host, taken = true)
        val take = host.request("/api/lanling/grab-order-take").requestUrl!!
        assertEquals("${CallSetup.PEER} lorsaFen o9", take.queryParameter("fromUid") + " " + take.queryParameter("type") + " " + take.queryParameter("orderId"))
        host.settle()
        assertEquals(LorsaFenCallActivity::class.java, host.top!!.javaClass)
    }
}

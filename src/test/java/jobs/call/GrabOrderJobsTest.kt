package jobs.call

import backend.BackendStandIn
import com.obvovik.lanling.feature.voicematch.activity.LorsaFenCallActivity
import jobs.JobSetup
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
        BackendStandIn.answer("/api/lanling/im-token", CallSetup.IM_TOKEN)
        BackendStandIn.answer("/api/lanling/grab-order-take", """{"code":0,"message":"","data":{"result":true}}""")
        JobSetup.login(host)
        JobSetup.push(host, """{"key":"grabOrder","orderId":"o9","message":"想和你聊聊","user":{"uid":"${CallSetup.PEER}","name":"Lin","sex":"MAN"},
            "callParams":${CallSetup.callParams("lorsaFen")}}""")
        host.tap("accept")
        val take = host.request("/api/lanling/grab-order-take").requestUrl!!
        assertEquals("${CallSetup.PEER} lorsaFen o9", take.queryParameter("fromUid") + " " + take.queryParameter("type") + " " + take.queryParameter("orderId"))
        host.settle()
        assertEquals(LorsaFenCallActivity::class.java, host.top!!.javaClass)
    }
}

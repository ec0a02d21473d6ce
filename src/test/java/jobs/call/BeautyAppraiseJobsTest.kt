package jobs.call

import backend.BackendStandIn
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** V6 (JOBS.md §4): the beauty appraisal of a call partner that the server asks for by push. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class BeautyAppraiseJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** V6: the invite push opens the appraisal for Lin; "satisfied" and a comment are sent, the success sheet repeats them. */
    @Test
    fun beautyAppraisal() {
        BackendStandIn.answer("/api/lanling/im-token", CallSetup.IM_TOKEN)
        BackendStandIn.answer("/api/lanling/video-call-beauty-appraise", """{"code":0,"message":"","data":{}}""")
        JobSetup.login(host, """{"uid":"1001","name":"Bob","sex":"MAN"}""")
        JobSetup.push(host, """{"key":"inviteDialog","payload":{"otherUid":"${CallSetup.PEER}"}}""", laterMs = 300)
        host.tap("llSatisfied")
        host.type("etBeautyAppraise", "很好看")
        host.tap("primary_button")
        val sent = host.request("/api/lanling/video-call-beauty-appraise").requestUrl!!
        assertEquals("1001 ${CallSetup.PEER} 4 很好看", listOf("uid", "otherUid", "score", "commentContent").joinToString(" ") { sent.queryParameter(it)!! })
        host.settle()
        assertEquals("4分，超满意", host.text("tvAppraise"))
        assertEquals("很好看", host.text("tvAppraiseComment"))
    }
}

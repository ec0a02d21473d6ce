/*
 * Checks the feedback path from the mine tab. The help page's menu item opens the history list,
 * filled from feedback-history-list, and the row's text opens the conversation for fid f1. There a
 * typed reply goes out as feedback-message-submit with that fid and text.
 */
package jobs.setting

import backend.BackendStandIn
import com.obvovik.lanling.feature.feedback.activity.history.FeedbackHistoryActivity
import com.obvovik.lanling.feature.feedback.activity.message.FeedbackMessageActivity
import com.weldeto.haitangjiaoyou.R
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import start.Host
import start.ShellRunner

/** Feedback history and conversation (JOBS.md §11 S10). */
@RunWith(ShellRunner::class)
class FeedbackJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** S10: the help page's menu lists my feedbacks; a row opens its conversation, where a typed reply is sent. */
    @Test
    fun feedbackConversation() {
        BackendStandIn.answer("/api/lanling/feedback-history-list",
            """{"code":0,"message":"","data":{"list":[{"fid":"f1","text":"Calls drop","time":"today"}]}}""")
        // login returns the host, so the taps chain: the negative button dismisses the first
        // dialog shown, then the mine tab and its help entry open.
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine").tap("help_layout")
        // The history page is reached through the help page's options menu item R.id.mine, clicked
        // through Robolectric's activity shadow.
        shadowOf(host.top).clickMenuItem(R.id.mine)
        host.settle()
        assertEquals(FeedbackHistoryActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/feedback-history-list")
        host.settle()
        assertEquals("Calls drop", host.text("feedback_text"))
        // The row is tapped by its shown text, the one just asserted in feedback_text.
        host.tap("Calls drop")
        assertEquals(FeedbackMessageActivity::class.java, host.top!!.javaClass)
        assertEquals("f1", host.request("/api/lanling/feedback-message-list").requestUrl!!.queryParameter("fid"))
        host.type("edit_text", "Still drops").tap("send")
        val reply = host.request("/api/lanling/feedback-message-submit").requestUrl!!
        assertEquals("f1", reply.queryParameter("fid"))
        assertEquals("Still drops", reply.queryParameter("text"))
    }
}

package jobs.setting

import backend.BackendStandIn
import com.obvovik.lanling.feature.feedback.activity.submit.FeedbackSubmitActivity
import com.weldeto.haitangjiaoyou.R
import jobs.main.MainSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import start.Host
import start.ShellRunner

/** Submitting new feedback (JOBS.md §11 S11): the app's route "feedback/submit", from the fate tab's buoy. */
@RunWith(ShellRunner::class)
class FeedbackSubmitJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** S11: the typed feedback (no pictures) is sent with its type; done, the screen thanks and closes. */
    @Test
    fun submitFeedback() {
        MainSetup.openBuoy(host, "https://router.app.example/feedback/submit?type=account")
        assertEquals(FeedbackSubmitActivity::class.java, host.top!!.javaClass)
        BackendStandIn.answer("/api/lanling/feedback-submit", """{"code":0,"message":"","data":{}}""")
        host.type("feedbackEdit", "Cannot pay")
        host.tap("submitButton")
        assertEquals("type=account&text=Cannot%20pay&images=", host.request("/api/lanling/feedback-submit").body.readUtf8())
        host.settle()
        assertEquals(host.top!!.getString(R.string.feedback_finished), ShadowToast.getTextOfLatestToast())
        assertEquals(false, host.top is FeedbackSubmitActivity)
    }
}

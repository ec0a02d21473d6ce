/*
 * Walks a new user through the register label pages, all inside the test process. Each test first
 * sets the backend's answer for each API path and logs in with hasSetProfile false. It then uses
 * RegisterSetup.basics to reach the first label page, and on each page taps a label and Next.
 * Along the way it checks which activity is on top and what the app sent to the server. Each test
 * gets its own Host, which tearDown closes.
 */
package jobs.login

import androidx.recyclerview.widget.RecyclerView
import app.user.UserSession
import backend.BackendStandIn
import com.obvovik.lanling.feature.main.activity.MainActivity
import com.obvovik.lanling.feature.register.activity.RegisterMannerTagActivity
import com.obvovik.lanling.feature.register.activity.RegisterStateTagActivity
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** L14: register labels, flow B (hope → manner → state tags), then the profile is set and MainActivity opens. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class RegisterLabelsJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /**
     * Builds one label group as JSON, giving each id the label name "L" plus the id; for example,
     * group("love_needs", "2") gives one label with id 2 named L2. The ids go into the JSON
     * without escaping.
     */
    private fun group(type: String, vararg ids: String) =
        """{"type":"$type","personalityLabels":[${ids.joinToString(",") { """{"id":"$it","labelName":"L$it"}""" }}]}"""

    @Test
    fun flowBSetsProfile() {
        // Only love_trait has three labels, so the check that three rows show means the first page
        // lists that group. Tapping the first label on each page picks 1, then 2, then 3, and
        // never 4 or 5.
        val labels = """{"code":0,"message":"","data":{"labels":[${group("love_trait", "1", "4", "5")},${group("love_needs", "2")},${group("current_situation", "3")}]}}"""
        // Both label paths get the same body, so whichever of the two the pages call, they see
        // these groups.
        BackendStandIn.answer("/api/lanling/register-label", labels)
        BackendStandIn.answer("/api/lanling/register-labels", labels)
        BackendStandIn.answer("/api/lanling/user-set-profile", """{"code":0,"message":"","data":{"hasSetProfile":true,
            "user":{"uid":"1001","name":"Ann","sex":"WOMAN"}}}""")
        // hasSetProfile false sends the login into registration instead of to MainActivity.
        JobSetup.login(host, data = """{"status":"enable","hasSetProfile":false,"user":${JobSetup.USER},"token":{"accessToken":"t"}}""")
        RegisterSetup.basics(host)
        assertEquals(3, (host.find("label_recycler_view") as RecyclerView).childCount) // a group of three shows three
        host.tap("user_label_normal").tap("next")
        assertEquals(RegisterMannerTagActivity::class.java, host.top!!.javaClass)
        // Settling lets the new page load its labels before the next tap.
        host.settle()
        host.tap("user_label_normal").tap("next")
        assertEquals(RegisterStateTagActivity::class.java, host.top!!.javaClass)
        host.settle()
        host.tap("user_label_normal").tap("next")
        val body = host.request("/api/lanling/user-set-profile").body.readUtf8()
        // %2C is a form-encoded comma, so the ids 1,2,3 are sent in page order.
        assertEquals(true, body.contains("chooseLabelIds=1%2C2%2C3"))
        host.settle()
        assertEquals(MainActivity::class.java, host.top!!.javaClass)
    }

    /** L14: an invite code the server calls invalid leaves Next usable: the user clears the code and registers. */
    @Test
    fun invalidInviteCodeCanBeCleared() {
        val labels = """{"code":0,"message":"","data":{"labels":[${group("love_trait", "1")},${group("love_needs", "2")},${group("current_situation", "3")}]}}"""
        BackendStandIn.answer("/api/lanling/register-label", labels)
        BackendStandIn.answer("/api/lanling/register-labels", labels)
        // The server calls every invite code invalid (result false).
        BackendStandIn.answer("/api/lanling/check-invite-code", """{"code":0,"message":"","data":{"result":false}}""")
        BackendStandIn.answer("/api/lanling/user-set-profile", """{"code":0,"message":"","data":{"hasSetProfile":true,
            "user":{"uid":"1001","name":"Ann","sex":"WOMAN"}}}""")
        JobSetup.login(host, data = """{"status":"enable","hasSetProfile":false,"user":${JobSetup.USER},"token":{"accessToken":"t"}}""")
        RegisterSetup.basics(host)
        repeat(2) { host.tap("user_label_normal").tap("next").settle() } // the hope and manner pages
        assertEquals(RegisterStateTagActivity::class.java, host.top!!.javaClass)
        host.tap("user_label_normal").type("invite_code_edit_text", "WRONG1").tap("next")
        // The typed code reaches the server as the inviteCode query parameter.
        assertEquals("WRONG1", host.request("/api/lanling/check-invite-code").requestUrl!!.queryParameter("inviteCode"))
        host.settle()
        // Emptying the field and tapping Next again must still lead to user-set-profile; the
        // request is read for that and its content is not checked.
        host.type("invite_code_edit_text", "").tap("next")
        host.request("/api/lanling/user-set-profile")
        host.settle()
        assertEquals(MainActivity::class.java, host.top!!.javaClass)
    }
}

/*
 * Checks editing interest labels. With the profile, all labels and the user's own labels primed,
 * the test opens the label editor from the profile screen and waits for the two label requests in
 * either order. It then checks that the title counts one chosen label and taps another to see it
 * sent.
 */
package jobs.profile

import backend.BackendStandIn
import com.obvovik.lanling.feature.profile.activity.UserLabelEditActivity
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Interest labels (JOBS.md §9 U6): from my profile's labels row. */
@RunWith(ShellRunner::class)
class LabelJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** U6: all labels and mine load together, mine marked; a tapped label is sent as chosen. */
    @Test
    fun editLabels() {
        BackendStandIn.answer("/api/lanling/user-profile",
            """{"code":0,"message":"","data":{"uid":"${JobSetup.UID}","name":"Ann","sex":"WOMAN"}}""")
        BackendStandIn.answer("/api/lanling/labels", """{"code":0,"message":"","labels":[{"type":"1","typeName":"Sport",
            "personalityLabels":[{"id":"11","labelName":"Tennis"},{"id":"12","labelName":"Golf"}]}]}""")
        BackendStandIn.answer("/api/lanling/label-group", """{"code":0,"message":"","labels":[{"type":"1","typeName":"Sport",
            "personalityLabels":[{"id":"11","labelName":"Tennis"}]}]}""")
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine").tap("imgEditUserInfo")
        host.request("/api/lanling/user-profile")
        host.settle()
        host.tap("labels_layout")
        assertEquals(UserLabelEditActivity::class.java, host.top!!.javaClass)
        awaitAll("/api/lanling/labels", "/api/lanling/label-group")
        host.settle()
        // The 1 is Tennis, the only label in the label-group answer.
        assertEquals("我的标签（1/15）", host.top!!.title.toString())
        BackendStandIn.answer("/api/lanling/user-label-update", """{"code":0,"message":"","data":{}}""")
        host.tap("Golf")
        // Golf (id 12) is not among the user's labels, so the tap puts it in chooseLabelIds and
        // cancels none.
        assertEquals("chooseLabelIds=12&cancelLabelIds=", host.request("/api/lanling/user-label-update").body.readUtf8())
    }

    /** Waits for requests to all these paths, in any order (the zip sends them together). */
    private fun awaitAll(vararg paths: String) {
        val left = paths.toMutableSet()
        // After five seconds the loop stops, and any path still unseen fails the final assertion,
        // which names it.
        val end = System.currentTimeMillis() + 5000
        while (left.isNotEmpty() && System.currentTimeMillis() < end) {
            // A null result or a request for a path outside the set leaves the set unchanged, and
            // the loop polls again.
            BackendStandIn.takeRequest(1)?.let { left.remove(it.requestUrl?.encodedPath) }
        }
        assertEquals(emptySet<String>(), left)
    }
}

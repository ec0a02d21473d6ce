package jobs.moment

import backend.BackendStandIn
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.moment.MyMomentActivity
import jobs.JobSetup
import jobs.profile.ProfileSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** A user's moments (JOBS.md §7 T7), opened from the user's page. */
@RunWith(ShellRunner::class)
class UserMomentsJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** T7: the moments row of a user's page opens the list of that user's moments. */
    @Test
    fun seeUsersMoments() {
        JobSetup.login(host).tap("buttonNegative")
        // Both answers are registered before the page opens, so the home-page and moment-list
        // requests find them ready when they are sent.
        BackendStandIn.answer("/api/lanling/user-home-page",
            """{"code":0,"message":"","data":{"user":{"uid":"2002","name":"Bob","sex":"MAN"},"feedCount":1}}""")
        BackendStandIn.answer("/api/lanling/moment-user-list", """{"code":0,"message":"","data":{"list":[
            {"user":{"uid":"2002","name":"Bob"},"feed":{"id":"f1","uid":"2002","text":"Sunny day","likeCount":3}}]}}""")
        ProfileSetup.openUserPage(host, """{"uid":"2002","name":"Bob"}""")
        host.request("/api/lanling/user-home-page")
        host.settle()
        host.tap("moment_overview_layout")
        assertEquals(MyMomentActivity::class.java, host.top!!.javaClass)
        assertEquals("2002", host.request("/api/lanling/moment-user-list").requestUrl!!.queryParameter("uid"))
        host.settle()
        assertEquals(host.top!!.getString(R.string.moment_his_moment), host.top!!.title.toString())
        assertEquals("Sunny day", host.text("soliloquy_view"))
    }
}

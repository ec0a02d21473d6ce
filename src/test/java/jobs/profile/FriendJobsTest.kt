package jobs.profile

import backend.BackendStandIn
import com.obvovik.lanling.feature.friend.activity.FriendListActivity
import com.obvovik.lanling.feature.friend.activity.UserSearchActivity
import com.obvovik.lanling.feature.user.UserActivity
import com.weldeto.haitangjiaoyou.R
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import start.Host
import start.ShellRunner

/** Friends, fans and following, and the user search (JOBS.md §9 U13, U14): from the mine tab's counters. */
@RunWith(ShellRunner::class)
class FriendJobsTest {

    private val host = Host()

    @Before
    fun login() {
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine")
    }

    @After
    fun tearDown() = host.close()

    /** U13: the fans counter opens the lists on the fans tab showing my fans; a fan followed back becomes a friend. */
    @Test
    fun fansListFollowBack() {
        BackendStandIn.answer("/api/lanling/fans-list", """{"code":0,"message":"","data":{"hasMore":false,"list":[{"user":{"uid":"2003","name":"Cid","sex":"MAN"}}]}}""")
        BackendStandIn.answer("/api/lanling/subscribe-user", """{"code":0,"message":"","data":{"uid":"2003","subscribe":true}}""")
        host.tap("clFans")
        assertEquals(FriendListActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/fans-list")
        host.settle()
        assertEquals("Cid", host.text("name"))
        host.tap("subscribe_button")
        val follow = host.request("/api/lanling/subscribe-user").requestUrl!!
        assertEquals("2003", follow.queryParameter("uid"))
        assertEquals("true", follow.queryParameter("subscribe"))
        host.settle()
        assertEquals(host.top!!.getString(R.string.friend_fans_to_friend_toast), ShadowToast.getTextOfLatestToast())
    }

    /** U14: the search button on the lists finds a user by the typed id; the result opens the user's page. */
    @Test
    fun searchUserById() {
        host.tap("clFriend").tap("friend_search_button")
        assertEquals(UserSearchActivity::class.java, host.top!!.javaClass)
        BackendStandIn.answer("/api/lanling/user-search", """{"code":0,"message":"","data":{"user":{"uid":"2004","name":"Dee","sex":"WOMAN"}}}""")
        host.type("search_edit_text", " 2004 ").tap("search_button")
        assertEquals("2004", host.request("/api/lanling/user-search").requestUrl!!.queryParameter("uid"))
        host.settle()
        assertEquals("Dee", host.text("name"))
        host.tap("search_result_layout")
        assertEquals(UserActivity::class.java, host.top!!.javaClass)
    }
}

package jobs.coin

import backend.BackendStandIn
import jobs.JobSetup
import jobs.profile.ProfileSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** The gift wall on a user's page (JOBS.md §8 B14). */
@RunWith(ShellRunner::class)
class GiftWallJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** B14: another man's page shows his lit gifts with their counts and asks to light his wall. */
    @Test
    fun giftWallOnUserPage() {
        val bob = """{"uid":"2002","name":"Bob","sex":"MAN"}"""
        BackendStandIn.answer("/api/lanling/user-home-page", """{"code":0,"message":"","data":{"user":$bob,"giftWallLightUp":"1/20",
            "giftWall":[{"id":"g1","name":"Rose","coin":10,"number":3,"wallSend":"CAN"}]}}""")
        JobSetup.login(host).tap("buttonNegative")
        ProfileSetup.openUserPage(host, bob)
        host.request("/api/lanling/user-home-page")
        host.settle()
        assertEquals("为他点亮礼物墙", host.text("gift_wall_title"))
        assertEquals("1/20", host.text("gift_lighten_number"))
        assertEquals("Rose", host.text("title"))
        assertEquals(host.top!!.getString(com.weldeto.haitangjiaoyou.R.string.user_gift_wall_item_desc_prefix, "3"), host.text("about"))
    }
}

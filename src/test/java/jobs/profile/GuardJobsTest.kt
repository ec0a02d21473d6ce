package jobs.profile

import androidx.fragment.app.FragmentActivity
import backend.BackendStandIn
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.gift.ChatGiftBottomSheetDialog
import com.weldeto.haitangjiaoyou.R
import app.guard.detail.GuardDetailOtherNobodyFragment
import com.obvovik.lanling.feature.guard.activity.GuardListActivity
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Guarding a user (JOBS.md §9 U15): from the user's homepage guard avatar. */
@RunWith(ShellRunner::class)
class GuardJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** U15: Bob has no guard yet; his guard avatar opens the guard detail with the coins needed, whose guard button opens the gift sheet for Bob. */
    @Test
    fun guardUser() {
        JobSetup.login(host).tap("buttonNegative")
        BackendStandIn.answer("/api/lanling/user-home-page", """{"code":0,"message":"","data":{"user":{"uid":"2002","name":"Bob","sex":"MAN"},
            "guardInfo":{"user":{},"needCoin":520,"levelIcon":""}}}""")
        ProfileSetup.openUserPage(host, """{"uid":"2002","name":"Bob","sex":"MAN"}""")
        host.request("/api/lanling/user-home-page")
        host.settle()
        host.tap("guarder_avatar")
        val detail = (host.top as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<GuardDetailOtherNobodyFragment>().single()
        assertEquals(host.top!!.getString(R.string.guard_detail_other_nobody_tip, "520"), host.text("tip"))
        host.tap("guard_button")
        val sheet = detail.childFragmentManager.fragments.filterIsInstance<ChatGiftBottomSheetDialog>().single()
        assertEquals("2002", (sheet.requireArguments().getSerializable("user") as User).uid)
    }

    /** U15: the mine tab's guard row opens my guard list, which asks for the users I guard and lists them. */
    @Test
    fun guardList() {
        BackendStandIn.answer("/api/lanling/guard-list", """{"code":0,"message":"","data":{"list":[{"user":{"uid":"2002","name":"Bob"},"days":3,"levelIcon":""}]}}""")
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine").tap("guard_layout")
        assertEquals(GuardListActivity::class.java, host.top!!.javaClass)
        assertEquals("myGuard", host.request("/api/lanling/guard-list").requestUrl!!.queryParameter("type"))
        host.settle()
        assertEquals("Bob", host.text("name"))
    }
}

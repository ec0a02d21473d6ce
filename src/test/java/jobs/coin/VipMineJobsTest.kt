/*
 * Tests the user's own VIP page, its privilege switches and the membership privileges. Each test
 * starts logged in on the mine tab, with the user-mine answer loaded in the @Before step; two
 * tests then go through openMyVip to the vip-mine page, while membershipPrivileges uses the
 * membership data from that first answer. Every backend answer is registered with BackendStandIn
 * before the tap that sends its request. host.request then yields that request so its URL or body
 * can be checked, and settle lets the screen apply the answer before anything is asserted.
 */
package jobs.coin

import android.widget.Switch
import backend.BackendStandIn
import com.obvovik.lanling.feature.user.model.UserExtra
import com.weldeto.haitangjiaoyou.R
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import start.Host
import start.ShellRunner

/** The user's own VIP (noble) page from the mine tab (JOBS.md §8 B7), its privilege switches (B9), the membership privileges (B8). */
@RunWith(ShellRunner::class)
class VipMineJobsTest {

    private val host = Host()

    @Before
    fun openMine() {
        // The membership block, with its single button-type privilege, is what
        // membershipPrivileges later reads; vipInfo gives the page the Knight level.
        BackendStandIn.answer("/api/lanling/user-mine", """{"code":0,"message":"","data":{"vipInfo":{"type":"knight","name":"Knight"},
            "goddessWeekChallenge":[{"icon":"https://img.example/c.png"}],
            "membership":{"membershipOpen":true,"expireDate":"2027-01-01","privileges":[
                {"type":"button","title":"Daily coins","key":"receiveCoins","revice":false,"buttonDesc":"Claim"}]}}}""")
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine")
        host.request("/api/lanling/user-mine")
        host.settle()
    }

    private fun openMyVip() {
        BackendStandIn.answer("/api/lanling/vip-mine", """{"code":0,"message":"","data":{"name":"Knight","privilegeTitle":"6 privileges",
            "endDate":"2027-01-01","privilegeList":[{"id":"p1","name":"Badge","description":"A noble badge","litStatus":true}]}}""")
        host.tap("privilege_layout")
        host.request("/api/lanling/vip-mine")
        host.settle()
    }

    @After
    fun tearDown() = host.close()

    /** B7: the page shows the level's end date and privileges; a privilege opens its explanation. */
    @Test
    fun myVipPage() {
        openMyVip()
        assertEquals("6 privileges", host.text("privilege_overview"))
        // This only checks that both the VIP name and the end date appear somewhere in the text,
        // not the full wording around them.
        assertEquals(true, host.text("end_date_desc").contains("Knight") && host.text("end_date_desc").contains("2027-01-01"))
        // The privilege is tapped by its name from the vip-mine answer.
        host.tap("Badge")
        assertEquals("Badge", host.text("tvTitle"))
        assertEquals("A noble badge", host.text("tvContent"))
    }

    /** B9: the settings menu loads the switches; turning on hide-distance sends both switches and stores them. */
    @Test
    fun privilegeSwitches() {
        openMyVip()
        // The answer is registered before the menu click, because opening the settings screen
        // sends sync-privilege.
        BackendStandIn.answer("/api/lanling/sync-privilege", """{"code":0,"message":"","data":{"hideDistance":"no","hideVisit":"no"}}""")
        shadowOf(host.top!!).clickMenuItem(R.id.setting)
        host.settle()
        host.request("/api/lanling/sync-privilege")
        host.settle()
        // The synced "no" leaves the switch off.
        assertEquals(false, (host.find("hide_distance_choice") as Switch).isChecked)
        BackendStandIn.answer("/api/lanling/set-privilege", """{"code":0,"message":"","data":{"hideDistance":"yes","hideVisit":"no"}}""")
        host.tap("hide_distance_choice")
        // Both switches go in the form body: hideDistance is flipped to yes, and hideVisit keeps
        // the synced no.
        assertEquals("hideDistance=yes&hideVisit=no", host.request("/api/lanling/set-privilege").body.readUtf8())
        host.settle()
        assertEquals(true, UserExtra.getInstance().hideDistance)
    }

    /** B8: the membership row opens the privileges with the end date; the daily coins are claimed and the reward confirmed. */
    @Test
    fun membershipPrivileges() {
        // The assertions follow the tap directly, so the end date and the title come from the
        // user-mine answer.
        host.tap("fl_enter_vip")
        assertEquals("2027-01-01", host.text("privilege_tv_vip_state"))
        assertEquals("Daily coins", host.text("privilege_list_up_title"))
        BackendStandIn.answer("/api/lanling/privilege-receive-coin", """{"code":0,"message":"","data":{"desc":{"title":"Daily","num":"50","buttonDesc":"Take"}}}""")
        host.tap("privilege_list_button")
        host.request("/api/lanling/privilege-receive-coin")
        host.settle()
        // The num of the receive-coin answer, 50, fills the reward dialog.
        assertEquals("50", host.text("tv_coin_number"))
        host.tap("tv_sure")
        host.request("/api/lanling/coin-reward")
        host.settle()
        // After the confirm is settled, the reward view no longer exists.
        assertEquals(null, host.find("tv_coin_number"))
    }
}

package jobs.family

import android.widget.TextView
import backend.BackendStandIn
import com.obvovik.lanling.feature.family.activity.FamilyMemberListActivity
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Running a family (JOBS.md §6 G7–G10): the member list, join applications, muting, the settings by role. */
@RunWith(ShellRunner::class)
class FamilyManageJobsTest {

    private val host = Host()

    @Before
    fun login() {
        JobSetup.login(host).tap("buttonNegative") // the location permission explanation
    }

    @After
    fun tearDown() = host.close()

    private fun openProfile(role: String) = FamilySetup.openProfile(host, role, "\"memberNum\":2,")

    /** G7: a member opens the member list from the family's page; it lists the members the server sends. */
    @Test
    fun memberList() {
        BackendStandIn.answer("/api/lanling/family-member-list", """{"code":0,"message":"","data":{"list":[
            {"user":{"uid":"2002","name":"Bob","sex":"MAN"},"role":"owner","onlineInfo":{"online":true,"statusDesc":"Online"}},{"user":{"uid":"1001","name":"Ann","sex":"WOMAN"},"role":"member"}]}}""")
        openProfile("member")
        host.tap("family_member_online_desc")
        assertEquals(FamilyMemberListActivity::class.java, host.top!!.javaClass)
        val sent = host.request("/api/lanling/family-member-list").requestUrl!!
        assertEquals(listOf("f1", "all"), listOf(sent.queryParameter("familyId"), sent.queryParameter("type")))
        host.settle()
        assertEquals("Bob", host.text("name"))
        assertEquals(0xFFFF6580.toInt(), (host.find("online_status") as TextView).currentTextColor) // online: the selected colour
    }

    /** G8: the owner opens the join applications from the family's settings and agrees to one. */
    @Test
    fun ownerApprovesApplication() {
        BackendStandIn.answer("/api/lanling/family-apply-join-list", """{"code":0,"message":"","data":{"list":[
            {"user":{"uid":"3003","name":"Cid","sex":"MAN"},"memberApply":{"status":"examining"}}]}}""")
        openProfile("owner")
        host.tap("approval_layout")
        assertEquals("f1", host.request("/api/lanling/family-apply-join-list").requestUrl!!.queryParameter("familyId"))
        host.settle()
        BackendStandIn.answer("/api/lanling/family-process-apply", """{"code":0,"message":"","data":{"result":true}}""")
        host.tap("agree")
        val sent = host.request("/api/lanling/family-process-apply").requestUrl!!
        assertEquals(listOf("3003", "agree"), listOf(sent.queryParameter("uid"), sent.queryParameter("action")))
        host.settle()
        assertEquals("已同意", host.text("status"))
    }

    /** G9: the owner opens the muted members from the family's settings and lifts one member's mute. */
    @Test
    fun ownerUnmutesMember() {
        BackendStandIn.answer("/api/lanling/family-mute-member-list", """{"code":0,"message":"","data":{"list":[
            {"user":{"uid":"2002","name":"Bob","sex":"MAN"},"timeDesc":"2h left"}]}}""")
        openProfile("owner")
        host.tap("mute_member_list_layout")
        assertEquals("f1", host.request("/api/lanling/family-mute-member-list").requestUrl!!.queryParameter("familyId"))
        host.settle()
        assertEquals("2h left", host.text("time_desc"))
        BackendStandIn.answer("/api/lanling/family-dismiss-mute", """{"code":0,"message":"","data":{"success":true}}""")
        host.tap("unmute_button")
        assertEquals("2002", host.request("/api/lanling/family-dismiss-mute").requestUrl!!.queryParameter("muteUid"))
        host.settle()
        assertNull(host.find("name"))
    }

    /** G10: the owner turns guest access on in the family's settings; a member's settings lack the owner's rows and switches. */
    @Test
    fun settingsByRole() {
        openProfile("owner")
        host.tap("guest_mode_switch")
        val sent = host.request("/api/lanling/set-family-setting").requestUrl!!
        assertEquals(listOf("f1", "true"), listOf(sent.queryParameter("familyId"), sent.queryParameter("guestAccessible")))
        host.back()
        openProfile("member")
        listOf("approval_layout", "guest_mode_switch", "family_auto_approval_switch").forEach { assertNull(it, host.find(it)) }
        assertNotNull(host.find("leave_layout"))
    }
}

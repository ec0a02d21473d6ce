package jobs.family

import backend.BackendStandIn
import com.obvovik.lanling.feature.family.activity.FamilyActivity
import com.obvovik.lanling.feature.family.activity.FamilyAnnouncementEditActivity
import com.obvovik.lanling.feature.family.activity.FamilyProfileActivity
import com.obvovik.lanling.feature.family.activity.FamilyProfileEditActivity
import com.obvovik.lanling.feature.main.activity.MainActivity
import com.weldeto.haitangjiaoyou.R
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import start.Host
import start.ShellRunner

/** Making and editing a family (JOBS.md §6 G2, G3). */
@RunWith(ShellRunner::class)
class FamilyEditJobsTest {

    private val host = Host()

    @Before
    fun login() {
        JobSetup.login(host).tap("buttonNegative") // the location permission explanation
    }

    @After
    fun tearDown() = host.close()

    /** G2: on the family tab a permitted user creates a family named as typed (the name field takes typing), with the user's avatar as icon. */
    @Test
    fun createFamily() {
        BackendStandIn.answer("/api/lanling/family-create-permission-check", """{"code":0,"message":"","data":{"permitted":true}}""")
        host.tap("menu_family")
        host.tap("create_family")
        assertTrue(host.find("edit_text")!!.onCheckIsTextEditor())
        host.type("edit_text", "Sun").tap("submit_button")
        BackendStandIn.answer("/api/lanling/family-create", """{"code":0,"message":"","data":{"result":true,"chatId":"c9","familyId":"f9"}}""")
        BackendStandIn.answer("/api/lanling/chat-info", """{"code":0,"message":"","data":{"chatId":"c9","type":"FAMILY",
            "name":"Sun","groupId":"t9","ext":{"familyId":"f9","role":"owner"}}}""")
        host.tap(host.top!!.getString(R.string.action_confirm))
        val sent = host.request("/api/lanling/family-create").requestUrl!!
        assertEquals(listOf("Sun", "https://img.example/1001.png"), listOf(sent.queryParameter("name"), sent.queryParameter("icon")))
        host.settle()
        assertEquals(FamilyActivity::class.java, host.top!!.javaClass)
        assertEquals("f9", host.top!!.intent.getStringExtra("family_id"))
    }

    /** G2 rule: a verified user the server does not permit gets the server's tip and no edit screen. */
    @Test
    fun createFamilyRefused() {
        BackendStandIn.answer("/api/lanling/family-create-permission-check", """{"code":0,"message":"","data":{"permitted":false,
            "fullVerified":true,"tip":"Level 10 needed"}}""")
        host.tap("menu_family")
        host.tap("create_family")
        assertEquals("Level 10 needed", ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java, host.top!!.javaClass)
    }

    /** G3: the owner edits the family's name from the family's page menu. */
    @Test
    fun ownerEditsProfile() {
        FamilySetup.openProfile(host, "owner", "\"icon\":\"https://img.example/f1.png\",")
        host.tap("toolbar_more")
        host.tap(host.top!!.getString(R.string.family_profile_more_action_edit_basic_info))
        BackendStandIn.answer("/api/lanling/family-edit-profile", """{"code":0,"message":"","data":{"result":true}}""")
        host.type("edit_text", "Moon 2").tap("submit_button")
        val sent = host.request("/api/lanling/family-edit-profile").requestUrl!!
        assertEquals(listOf("f1", "Moon 2", "https://img.example/f1.png", "Hi all"),
            listOf("familyId", "name", "icon", "announcement").map { sent.queryParameter(it) })
        host.settle()
        assertEquals(FamilyProfileActivity::class.java, host.top!!.javaClass)
    }

    /** G3: a co-owner, a manager too, opens the family's edit page from the family's page menu. */
    @Test
    fun coOwnerOpensProfileEdit() {
        FamilySetup.openProfile(host, "co_owner", "\"icon\":\"https://img.example/f1.png\",")
        host.tap("toolbar_more")
        host.tap(host.top!!.getString(R.string.family_profile_more_action_edit_basic_info))
        assertEquals(FamilyProfileEditActivity::class.java, host.top!!.javaClass)
    }

    /** G3: the owner writes a new announcement from the family's edit page; it is saved with the family's profile. */
    @Test
    fun ownerEditsAnnouncement() {
        FamilySetup.openProfile(host, "owner", "\"icon\":\"https://img.example/f1.png\",")
        host.tap("toolbar_more")
        host.tap(host.top!!.getString(R.string.family_profile_more_action_edit_basic_info))
        host.tap("announcement_layout")
        assertEquals(FamilyAnnouncementEditActivity::class.java, host.top!!.javaClass)
        assertEquals("Hi all", host.text("edit_text"))
        host.type("edit_text", "Meet at 9").tap("button")
        assertEquals(FamilyProfileEditActivity::class.java, host.top!!.javaClass)
        BackendStandIn.answer("/api/lanling/family-edit-profile", """{"code":0,"message":"","data":{"result":true}}""")
        host.tap("submit_button")
        val sent = host.request("/api/lanling/family-edit-profile").requestUrl!!
        assertEquals(listOf("f1", "Moon", "Meet at 9"), listOf("familyId", "name", "announcement").map { sent.queryParameter(it) })
    }
}

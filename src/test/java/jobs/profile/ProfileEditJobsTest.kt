/*
 * Checks profile edits against a canned backend: openProfile logs in, opens the profile editor and
 * checks that the profile request carries the logged-in uid. Each test then opens one editor from
 * that screen, types, saves and reads the request body the app sent. The stored soliloquy must
 * appear as the editor's starting text, and after a save the profile screen must be back on top.
 */
package jobs.profile

import backend.BackendStandIn
import com.obvovik.lanling.feature.profile.activity.UserNameEditActivity
import com.obvovik.lanling.feature.profile.activity.UserProfileActivity
import com.obvovik.lanling.feature.profile.activity.UserSoliloquyEditActivity
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import start.Host
import start.ShellRunner

/** Editing my profile (JOBS.md §9 U3–U5): from the mine tab's edit button. */
@RunWith(ShellRunner::class)
class ProfileEditJobsTest {

    private val host = Host()

    @Before
    fun openProfile() {
        BackendStandIn.answer("/api/lanling/user-profile",
            """{"code":0,"message":"","data":{"uid":"${JobSetup.UID}","name":"Ann","sex":"WOMAN","soliloquy":"Hi all"}}""")
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine").tap("imgEditUserInfo")
        assertEquals(UserProfileActivity::class.java, host.top!!.javaClass)
        // host.request gives back the request the app sent to that path, so the uid is read from
        // its query.
        assertEquals(JobSetup.UID, host.request("/api/lanling/user-profile").requestUrl!!.queryParameter("uid"))
        host.settle()
    }

    @After
    fun tearDown() = host.close()

    /** U4: the typed nickname is sent; the answer tells it awaits review and the screen closes. */
    @Test
    fun editNickname() {
        host.tap("name_layout")
        assertEquals(UserNameEditActivity::class.java, host.top!!.javaClass)
        host.type("edit_text", "Carol")
        // The counter shows the typed length over the limit: Carol has 5 characters, so 5/10.
        assertEquals("5/10", host.text("length_desc"))
        host.tap("save")
        assertEquals("name=Carol", host.request("/api/lanling/set-name").body.readUtf8())
        host.settle()
        assertEquals("昵称审核中，通过后即可使用", ShadowToast.getTextOfLatestToast())
        assertEquals(UserProfileActivity::class.java, host.top!!.javaClass)
    }

    /** U5: the self-introduction editor starts with the stored text; the typed one is sent and the screen closes. */
    @Test
    fun editSoliloquy() {
        host.tap("soliloquy_layout")
        assertEquals(UserSoliloquyEditActivity::class.java, host.top!!.javaClass)
        assertEquals("Hi all", host.text("edit_text"))
        // Registered here, before the save, so the save request is answered with code 0.
        BackendStandIn.answer("/api/lanling/soliloquy", """{"code":0,"message":"","data":{}}""")
        host.type("edit_text", "Likes tea")
        assertEquals("9/36", host.text("length_desc"))
        host.tap("save")
        // The form body percent-encodes the space, so Likes tea goes out as Likes%20tea, and its 9
        // characters gave the 9/36 counter.
        assertEquals("soliloquy=Likes%20tea", host.request("/api/lanling/soliloquy").body.readUtf8())
        host.settle()
        assertEquals(UserProfileActivity::class.java, host.top!!.javaClass)
    }
}

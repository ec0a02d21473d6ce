/*
 * Walks the profession chooser against a canned backend: a one-profession list and a profile are
 * registered first, then the app is logged in and led to the profile editor. Each request the app
 * sends is awaited with host.request before host.settle lets the screen update. Tapping the
 * sub-profession must post it and bring back the profile screen.
 */
package jobs.profile

import backend.BackendStandIn
import com.obvovik.lanling.feature.profile.activity.UserProfessionChooseActivity
import com.obvovik.lanling.feature.profile.activity.UserProfileActivity
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Choosing my profession (JOBS.md §9 U7): from the profile screen's profession row. */
@RunWith(ShellRunner::class)
class ProfessionJobsTest {

    /**
     * JUnit makes a new instance for each test, so each test drives its own Host, closed in
     * tearDown.
     */
    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** U7: the chooser lists the professions; the chosen sub-profession is saved to my profile. */
    @Test
    fun chooseProfession() {
        // Answers have to be registered before the app asks for them, so both go in before the
        // login taps.
        BackendStandIn.answer("/api/lanling/profession-list", """{"code":0,"message":"","data":{"professionList":[
            {"profession":"IT","subProfessionList":["Developer","Tester"]}]}}""")
        BackendStandIn.answer("/api/lanling/user-profile", """{"code":0,"message":"","data":{"uid":"${JobSetup.UID}","name":"Ann","sex":"WOMAN"}}""")
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine").tap("imgEditUserInfo")
        host.request("/api/lanling/user-profile")
        host.settle()
        host.tap("profession_layout")
        assertEquals(UserProfessionChooseActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/profession-list")
        host.settle()
        assertEquals("IT", host.text("profession_name"))
        assertEquals("Developer", host.text("sub_profession_name"))
        host.tap("sub_profession_name")
        assertEquals("profession=Developer", host.request("/api/lanling/user-set-profile").body.readUtf8())
        assertEquals(UserProfileActivity::class.java, host.top!!.javaClass)
    }
}

/*
 * Checks turning on youth safe mode: a shared helper answers the config as off with no password
 * and walks from settings to the password screen; each test then enters a password twice and
 * checks either the switch request or the mismatch toast.
 */
package jobs.setting

import backend.BackendStandIn
import com.obvovik.lanling.feature.safemode.SafeModeActivity
import com.obvovik.lanling.feature.safemode.SafeModePasswordActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import start.Host
import start.ShellRunner

/** Youth safe mode (JOBS.md §11 S8). */
@RunWith(ShellRunner::class)
class SafeModeJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /**
     * Leaves SafeModePasswordActivity on top; the config answer must be set before the tap, since
     * the screen asks for it on opening.
     */
    private fun openPasswordScreen() {
        BackendStandIn.answer("/api/lanling/safe-mode-config", """{"code":0,"message":"","data":{"switch":false,"pwd":""}}""")
        SettingSetup.openSettings(host).tap("safe_mode_layout")
        assertEquals(SafeModeActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/safe-mode-config")
        host.settle()
        assertEquals("未开启", host.text("tvSafeModeState"))
        host.tap("primary_button")
        assertEquals(SafeModePasswordActivity::class.java, host.top!!.javaClass)
    }

    /** S8: a first password, typed twice, turns safe mode on. */
    @Test
    fun turnOnSafeMode() {
        openPasswordScreen()
        // The same field and next button take both entries: the first is kept, the second is
        // compared with it.
        host.type("editUnderline", "1234").tap("next")
        host.type("editUnderline", "1234").tap("next")
        val request = host.request("/api/lanling/safe-mode-switch").requestUrl!!
        assertEquals("1234", request.queryParameter("pwd"))
        assertEquals("true", request.queryParameter("youngEnable"))
    }

    /** S8: a confirmation that differs is refused with a toast. */
    @Test
    fun passwordsDiffer() {
        openPasswordScreen()
        host.type("editUnderline", "1234").tap("next")
        // A confirmation of 4321 against 1234 shows the toast instead of sending the switch
        // request.
        host.type("editUnderline", "4321").tap("next")
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast())
    }
}

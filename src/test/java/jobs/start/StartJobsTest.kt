package jobs.start

import app.storage.MmkvStore
import com.obvovik.lanling.BaseApplication
import com.obvovik.lanling.feature.launch.LaunchHelper
import com.obvovik.lanling.feature.login.activity.LoginActivity
import e.i0.app.init.ComponentManager
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import start.Host
import start.ShellRunner

/** The start (JOBS.md §0, L1–L5): the launcher, the privacy consent, the phone-state permission, the route on. */
@RunWith(ShellRunner::class)
class StartJobsTest {

    private val host = Host()

    @Before
    fun firstStart() = LaunchHelper.setUserProtocolAgreed(false)

    @After
    fun tearDown() = host.close()

    /** L2: the first start asks for consent; agreeing stores it and goes on to the phone-state explanation. */
    @Test
    fun acceptPrivacyPolicy() {
        host.launch()
        assertEquals("app.dialog.fullscreen.PrivacyDialogFragment", dialogOnTop())
        host.tap("buttonPositive")
        assertTrue(MmkvStore.getDefaultKv().getBoolean("key_user_and_privacy_protocol_agree", false))
        assertEquals("app.dialog.fullscreen.ViewActionDialogFragment", dialogOnTop())
    }

    /** L2: refusing once shows the second consent dialog instead of going on. */
    @Test
    fun refusingPrivacyOnceAsksAgain() {
        host.launch()
        host.tap("buttonNegative")
        assertEquals("app.dialog.fullscreen.PrivacyDialogFragment", dialogOnTop())
        assertTrue(!LaunchHelper.isUserProtocolAgreed())
    }

    /** L1, L3, L5: granting READ_PHONE_STATE stores it and starts the SDKs; with no one logged in the start goes on to login. */
    @Test
    fun grantPhoneStateAndInitSdks() {
        assertTrue(RuntimeEnvironment.getApplication() is BaseApplication)
        host.launch().tap("buttonPositive").tap("buttonPositive")
        assertTrue(host.answerPermissions(true))
        assertTrue(LaunchHelper.hasReadPhoneStatePermission())
        assertTrue(ComponentManager.getInstance().isReady)
        assertEquals(LoginActivity::class.java, host.top!!.javaClass)
    }

    /** L3: a refused permission is stored as refused, a toast tells it, and the start goes on. */
    @Test
    fun denyPhoneState() {
        host.launch().tap("buttonPositive").tap("buttonPositive")
        host.answerPermissions(false)
        assertTrue(!LaunchHelper.hasReadPhoneStatePermission())
        assertEquals("拒绝权限，部分功能可能无法正常工作", ShadowToast.getTextOfLatestToast())
    }

    private fun dialogOnTop(): String? = host.show().lines().lastOrNull { it.startsWith("== dialog on top: ") }
        ?.removePrefix("== dialog on top: ")
}

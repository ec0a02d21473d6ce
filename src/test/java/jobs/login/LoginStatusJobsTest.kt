package jobs.login

import app.common.flags.GlobalFlags
import com.obvovik.lanling.feature.login.activity.LoginActivity
import com.obvovik.lanling.feature.login.activity.LoginUnRegisterActivity
import com.obvovik.lanling.feature.register.activity.RegisterSexActivity
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowToast
import start.Host
import start.ShellRunner

/** The login's other answers (L9 cancelled account, L12's start: no profile yet) and its protocol rule. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class LoginStatusJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** L9: a cancelled account sees the server's notice instead of logging in. */
    @Test
    fun cancelledAccountSeesNotice() {
        JobSetup.login(host, data = """{"status":"cancellation","disableMessage":"该账号已注销"}""")
        assertEquals(LoginUnRegisterActivity::class.java, host.top!!.javaClass)
        assertEquals("该账号已注销", host.text("tvDisableMessage"))
    }

    /** L12: a user without a profile is sent on to register, starting with the sex page. */
    @Test
    fun userWithoutProfileRegisters() {
        JobSetup.login(host, data = """{"status":"enable","hasSetProfile":false,"user":${JobSetup.USER},"token":{"accessToken":"t"}}""")
        assertEquals(RegisterSexActivity::class.java, host.top!!.javaClass)
        assertTrue(!GlobalFlags.enabled)
    }

    /** Without the protocol box ticked the cellphone login does not open. */
    @Test
    fun uncheckedProtocolBlocksLogin() {
        host.launch().tap("buttonPositive").tap("buttonPositive").answerPermissions(true)
        host.tap("cellphone_login_button")
        assertEquals(LoginActivity::class.java, host.top!!.javaClass)
        assertEquals("请先勾选下方协议后再登录", ShadowToast.getTextOfLatestToast())
    }
}

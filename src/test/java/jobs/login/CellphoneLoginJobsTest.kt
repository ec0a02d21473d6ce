package jobs.login

import app.storage.MmkvStore
import com.obvovik.lanling.feature.main.activity.MainActivity
import app.user.UserSession
import backend.BackendStandIn
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** L8: phone number + SMS code login, from the start through LoginActivity to MainActivity. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class CellphoneLoginJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    @Test
    fun cellphoneAndCodeLogIn() {
        JobSetup.login(host, cellphone = "13911112222")
        assertEquals("13911112222", host.request("/api/lanling/send-sms-code").requestUrl!!.queryParameter("cellphone"))
        val login = host.request("/api/lanling/login-by-cellphone").requestUrl!!
        assertEquals("13911112222", login.queryParameter("cellphone"))
        assertEquals("1234", login.queryParameter("code"))
        assertEquals("1001", UserSession.getInstance().uid)
        assertEquals("token-1", UserSession.getInstance().accessToken)
        assertTrue(MmkvStore.openSingleProcessKv("1001").getBoolean("key_has_profile", false))
        assertEquals(MainActivity::class.java, host.top!!.javaClass)
        host.tap("buttonNegative").back() // the location explanation, then back: the login screens are gone, the app ends
        assertNull(host.top)
    }

    /** Next takes no tap on an empty number (it starts disabled); an 11-digit number enables it and it sends the code. */
    @Test
    fun nextNeedsElevenDigits() {
        host.launch().tap("buttonPositive").tap("buttonPositive").answerPermissions(true)
        host.tap("cbProtocol").tap("cellphone_login_button")
        assertFalse(host.find("next")!!.isEnabled)
        host.type("edit_text", "13911112222").tap("next")
        assertEquals("13911112222", host.request("/api/lanling/send-sms-code").requestUrl!!.queryParameter("cellphone"))
    }

    /** A code the server failed to send starts no countdown: resend can be tapped at once. */
    @Test
    fun failedCodeCanBeResent() {
        BackendStandIn.answer("/api/lanling/send-sms-code", """{"code":1,"message":"busy","data":{}}""")
        host.launch().tap("buttonPositive").tap("buttonPositive").answerPermissions(true)
        host.tap("cbProtocol").tap("cellphone_login_button")
        host.type("edit_text", "13911112222").tap("next")
        host.request("/api/lanling/send-sms-code")
        host.settle()
        assertTrue(host.find("resend")!!.isEnabled)
        host.tap("resend")
        assertEquals("13911112222", host.request("/api/lanling/send-sms-code").requestUrl!!.queryParameter("cellphone"))
    }
}

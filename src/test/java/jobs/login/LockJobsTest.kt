/*
 * Covers two ways a blocked account is handled. A login answer with status disable routes to
 * LockActivity, which asks lock-message for the user's uid and shows the reason, the details and
 * an appeal link. A cellphone-login answer carrying code 300031 instead raises BlackedDialog,
 * whose confirm sends an unlock request.
 */
package jobs.login

import backend.BackendStandIn
import com.obvovik.lanling.feature.login.activity.LockActivity
import com.obvovik.lanling.feature.login.dialog.BlackedDialog
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** L10 locked account screen, L11 banned-user dialog: a banned user's ways back. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class LockJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** L10: a disabled account lands on the lock screen with the server's reasons and unlock time. */
    @Test
    fun disabledAccountSeesLockScreen() {
        BackendStandIn.answer("/api/lanling/lock-message", """{"code":0,"message":"","data":{"status":"disable",
            "disableMessage":"广告","violationDetails":"发广告","unlockTime":"2027-01-01","appealUrl":"https://h5.example/appeal"}}""")
        // The lock-message answer is set before this login, because LockActivity asks for it as
        // soon as it opens.
        JobSetup.login(host, data = """{"status":"disable","user":${JobSetup.USER}}""")
        assertEquals(LockActivity::class.java, host.top!!.javaClass)
        assertEquals(JobSetup.UID, host.request("/api/lanling/lock-message").requestUrl!!.queryParameter("uid"))
        host.settle()
        assertEquals("违规原因：广告", host.text("reason"))
        assertEquals("违规详情：发广告", host.text("reasonDetail"))
        host.settle()
        host.tap("tvAppeal")
        // The appeal tap opens a screen whose intent carries the appealUrl from the answer as its
        // "url" extra.
        assertEquals("https://h5.example/appeal", host.top!!.intent.getStringExtra("url"))
    }

    /** L11: an answer with code 300031 shows the banned dialog once; its confirm asks to unlock. */
    @Test
    fun bannedAnswerShowsDialogAndUnlocks() {
        // The ban details travel as escaped JSON inside the answer's message field, and the
        // dialog's reasonDetail shows the violationDetails taken from it.
        val ban = """{\"violationDetails\":\"刷屏\",\"unlockTime\":\"\"}"""
        BackendStandIn.answer("/api/lanling/login-by-cellphone", """{"code":300031,"message":"$ban","data":{}}""")
        host.launch().tap("buttonPositive").tap("buttonPositive").answerPermissions(true)
        host.tap("cbProtocol").tap("cellphone_login_button")
        host.type("edit_text", "13800138000").tap("next").type("edit_text", "1234")
        // singleOrNull is null when there is no dialog or when there is more than one, so this
        // check fails if the dialog is shown twice.
        assertNotNull((host.top as androidx.fragment.app.FragmentActivity).supportFragmentManager
            .fragments.filterIsInstance<BlackedDialog>().singleOrNull())
        assertEquals("刷屏", host.text("reasonDetail"))
        host.settle()
        host.tap("tvEnsure")
        host.request("/api/lanling/unlock")
    }
}

/*
 * Tests WeChat login inside the test process, with WeChatStandIn.authCode as the code that
 * WeChat's answer hands back to the app. Each test launches the app, accepts the two start dialogs
 * and grants permissions. It then ticks the protocol box before tapping WeChat login. The success
 * test checks the code sent to the server and the stored token. The refusal test leaves authCode
 * null and expects the failure toast.
 */
package jobs.login

import app.user.UserSession
import com.weldeto.haitangjiaoyou.R
import backend.BackendStandIn
import com.obvovik.lanling.feature.main.activity.MainActivity
import com.tencent.mm.opensdk.openapi.WeChatStandIn
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowToast
import start.Host
import start.ShellRunner

/** L7: WeChat login from the login page, through WeChat's answer to the app's entry activity, to MainActivity. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class WechatLoginJobsTest {

    private val host = Host()

    @After
    fun tearDown() {
        // authCode is kept between tests, so it is cleared here; otherwise a code set in one test
        // would reach the next.
        WeChatStandIn.authCode = null
        host.close()
    }

    @Test
    fun wechatLogsIn() {
        WeChatStandIn.authCode = "wx-code-7"
        BackendStandIn.answer("/api/lanling/wechat-login", """{"code":0,"message":"","data":{"status":"enable",
            "hasSetProfile":true,"user":${JobSetup.USER},"token":{"accessToken":"token-wx"}}}""")
        host.launch().tap("buttonPositive").tap("buttonPositive").answerPermissions(true)
        host.tap("cbProtocol").tap("wechat_login_layout")
        // The code from WeChat reaches the server as the wechatAuthCode query parameter.
        assertEquals("wx-code-7", host.request("/api/lanling/wechat-login").requestUrl!!.queryParameter("wechatAuthCode"))
        host.settle()
        // The token from the login answer is stored in the UserSession singleton.
        assertEquals("token-wx", UserSession.getInstance().accessToken)
        assertEquals(MainActivity::class.java, host.top!!.javaClass)
    }

    /** A refused WeChat authorisation only tells the user so. */
    @Test
    fun refusedAuthorisationShowsToast() {
        // authCode is still null here, which gives the refusal case.
        host.launch().tap("buttonPositive").tap("buttonPositive").answerPermissions(true)
        host.tap("cbProtocol").tap("wechat_login_layout")
        assertEquals(host.top!!.getString(R.string.login_wechat_auth_failure), ShadowToast.getTextOfLatestToast())
    }
}

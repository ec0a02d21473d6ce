package jobs.dev

import androidx.recyclerview.widget.RecyclerView
import app.dev.tools.FloatingViewController
import app.user.experiment.UserExperiments
import app.util.CommonUtils
import backend.BackendStandIn
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.feature.developer.DevelopConsoleActivity
import com.obvovik.lanling.feature.developer.DevelopConsoleScanQrActivity
import com.obvovik.lanling.feature.feedback.activity.message.FeedbackMessageActivity
import com.obvovik.lanling.feature.launch.LaunchHelper
import com.obvovik.lanling.feature.login.activity.LoginActivity
import jobs.setting.SettingSetup
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import start.Host
import start.ShellRunner

/**
 * The developer console (JOBS.md §15 D1-D7), in a debug run (the setting app.debug, read once when DebugFlags loads,
 * so it is set before the class's first test starts the app): opened the way a user does, by a long press on the
 * settings' config row. The branch list (D3) comes from the admin host fixed in the code, which the host (start.Host)
 * routes to the backend stand-in, as it does for the start.
 */
@RunWith(ShellRunner::class)
class DevConsoleJobsTest {

    private val host = Host()

    @Before
    fun openConsole() {
        LaunchHelper.setUserProtocolAgreed(false)
        SettingSetup.openSettings(host).hold("settings_request_config_data")
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun debugRun() {
            System.setProperty("app.debug", "true")
        }

        @AfterClass
        @JvmStatic
        fun releaseRun() {
            System.clearProperty("app.debug")
        }
    }

    @After
    fun tearDown() = host.close()

    /** D1: the long press on the settings' config row opened the console, which shows the environment (here the IM app key). */
    @Test
    fun longPressOpensConsole() {
        assertEquals(DevelopConsoleActivity::class.java, host.top!!.javaClass)
        assertTrue(host.text("envInfo"), host.text("envInfo").contains("当前 IM_APP_KEY："))
    }

    /** D7: scan qr opens the scanner; a scanned app link, opened as a deep link, opens its screen and closes the scanner. */
    @Test
    fun scanQr() {
        host.tap("develop_console_scan_qr")
        val scanner = host.top as DevelopConsoleScanQrActivity
        scanner.scannerView!!.deliverResult(Result("app://router.example/feedback/message?fid=f1", null, null, BarcodeFormat.QR_CODE))
        host.settle()
        host.tap("DeepLink")
        assertEquals(FeedbackMessageActivity::class.java, host.top!!.javaClass)
        assertEquals("f1", host.request("/api/lanling/feedback-message-list").requestUrl!!.queryParameter("fid"))
        assertTrue(scanner.isFinishing)
    }

    /** D2: the console shows the backend; switching to the test backend after the warning sends the session's tokens, stores the choice and logs out. */
    @Test
    fun switchEnvironment() {
        assertTrue(host.text("envInfo"), host.text("envInfo").startsWith("当前环境：https://127.0.0.1:"))
        host.tap("environment")
        host.tap("test").tap("确认")
        val body = host.request("/api/lanling/env-switch").body.readUtf8()
        assertTrue(body, body.contains("accessToken=token-1"))
        host.settle()
        assertEquals("test", CommonUtils.getBasicPreferences().getString("key_dev_mode_env", ""))
        assertEquals(LoginActivity::class.java, host.top!!.javaClass)
    }

    /**
     * D3: optionalHeader asks the admin host for the test branches of the stored environment (none stored: "test")
     * and lists them in a sheet; a blank branch is refused, a named one is stored and shown, and the next start sends
     * it as the ali-env-mark header.
     */
    @Test
    fun pickBranchHeader() {
        BackendStandIn.answer("/api/app/envList", """{"code":0,"message":"","data":{"items":[
            {"functionName":"new login","branchName":"feature-login","status":"testing"},
            {"functionName":"no branch","branchName":"","status":"done"}]}}""")
        host.tap("optionalHeader")
        assertEquals("test", host.request("/api/app/envList").requestUrl!!.queryParameter("env"))
        host.settle()
        val sheet = host.dialogs().last() as BottomSheetDialog
        val list = host.find("envList") as RecyclerView
        assertEquals(2, list.adapter!!.itemCount)
        host.tap("no branch")
        assertTrue(sheet.isShowing)
        assertEquals("", CommonUtils.getBasicPreferences().getString("key_dev_mode_optional_header", ""))
        host.tap("new login")
        assertFalse(sheet.isShowing)
        assertEquals("feature-login", CommonUtils.getBasicPreferences().getString("key_dev_mode_optional_header", ""))
        assertTrue(host.text("envInfo"), host.text("envInfo").contains("当前 optionalHeader：feature-login"))
        // the next start's header setup (BaseApplication)
        LaunchHelper.initHeaders(RuntimeEnvironment.getApplication())
        host.tap("optionalHeader")
        assertEquals("feature-login", host.request("/api/app/envList").getHeader("ali-env-mark"))
    }

    /** D4: remote_config pulls the remote config again and applies it. */
    @Test
    fun pullRemoteConfig() {
        BackendStandIn.answer("/api/lanling/remote-config-get-oss-info", """{"code":0,"message":"","data":{"ossEnable":false}}""")
        BackendStandIn.answer("/api/lanling/remote-config-get-remote-configs", """{"code":0,"message":"","data":{"hash":"h2","configs":{"consoleCheck":"pulled"}}}""")
        host.tap("remote_config")
        host.request("/api/lanling/remote-config-get-remote-configs")
        host.settle()
        assertEquals("pulled", RemoteConfigClient.getClient().getString("consoleCheck", ""))
    }

    /** D5: change_group keeps the experiment group picked. */
    @Test
    fun changeGroup() {
        host.tap("change_group")
        host.tap("experiment_group_b")
        assertEquals("experiment_group_b", UserExperiments.cachedValue)
    }

    /** D6: log_event shows the floating event log over the screen; its close button takes it away. */
    @Test
    fun logEventWindow() {
        host.tap("log_event")
        assertTrue(host.find("rvLogEvent") != null)
        host.tap("ivClose")
        assertEquals(null, host.find("rvLogEvent"))
        assertFalse(FloatingViewController.isShowing)
    }
}

package jobs.media

import android.os.Looper
import app.moment.photo.CollectionUtils
import backend.BackendStandIn
import display.AnalyticsManager
import jobs.JobSetup
import jobs.login.RegisterSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import start.Host
import start.ShellRunner
import java.io.File
import java.net.URLDecoder
import java.time.Duration

/** Background services (JOBS.md §17): the reports the app sends on its own. */
@RunWith(ShellRunner::class)
class BackgroundReportJobsTest {

    private val host = Host()
    private val again = Host()

    @After
    fun tearDown() {
        host.close()
        again.close()
    }

    /** X11: once the server asked for the IM log (app-online: logUpload), the next start of the home uploads the IM SDK's log. */
    @Test
    fun imLogUploadedWhenAsked() {
        BackendStandIn.answer("/api/lanling/app-online", """{"code":0,"message":"","data":{"logUpload":true}}""")
        JobSetup.login(host)
        host.request("/api/lanling/app-online")
        host.settle()
        // the IM SDK's log on the device
        val log = File(CollectionUtils.getResourceDir(host.top!!, true), "IM/nim/log/nim_sdk.log")
        log.parentFile!!.mkdirs()
        log.writeText("nim log")
        BackendStandIn.answer("/api/lanling/app/aliyun-upload",
            """{"code":0,"message":"","data":{"path":"log/nim_sdk.log","urlPre":"https://oss.example","bucket":"b1"}}""")
        host.close()
        again.launch().tap("buttonPositive").answerPermissions(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        again.settle()
        val ticket = again.request("/api/lanling/app/aliyun-upload").requestUrl!!
        assertEquals("im_log", ticket.queryParameter("category"))
        assertEquals("MIX", ticket.queryParameter("mediaType"))
        assertEquals("log", ticket.queryParameter("fileExtension"))
    }

    /** X10: on the vivo package, a completed register reports the conversion (no OAID here, so by IMEI). */
    @Test
    fun registerConversionReported() {
        // the channel a vivo package carries (this host installs no packaged APK)
        RegisterSetup.flowA(host) { AnalyticsManager.getInstance().setChannel("vivo") }
        val body = URLDecoder.decode(host.request("/api/lanling/user/upload-user-data-to-vivo").body.readUtf8(), "UTF-8")
        assertTrue(body, body.contains(""""cvType":"REGISTER""""))
        assertTrue(body, body.contains(""""userIdType":"IMEI""""))
        assertTrue(body, body.contains(""""srcType":"APP""""))
    }
}

package jobs.media

import android.os.Looper
import backend.BackendStandIn
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import start.Host
import start.ShellRunner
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
}

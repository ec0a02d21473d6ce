package jobs.media

import jobs.login.RegisterSetup
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner
import java.net.URLDecoder

/**
 * The vivo package's conversion reports (JOBS.md §17 X10), in a class (a JVM) of its own: the app reads the package's
 * channel once, when its SDKs start, as each run of the app does.
 */
@RunWith(ShellRunner::class)
class VivoReportJobsTest {

    private val host = Host()

    @After
    fun tearDown() {
        System.clearProperty("apk.channel")
        host.close()
    }

    /** X10: on the vivo package, a completed register reports the conversion (no OAID here, so by IMEI). */
    @Test
    fun registerConversionReported() {
        System.setProperty("apk.channel", "vivo") // the channel packed into the installed package
        RegisterSetup.flowA(host)
        val body = URLDecoder.decode(host.request("/api/lanling/user/upload-user-data-to-vivo").body.readUtf8(), "UTF-8")
        assertTrue(body, body.contains(""""cvType":"REGISTER""""))
        assertTrue(body, body.contains(""""userIdType":"IMEI""""))
        assertTrue(body, body.contains(""""srcType":"APP""""))
    }
}

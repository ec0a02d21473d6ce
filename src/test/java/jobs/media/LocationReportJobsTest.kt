package jobs.media

import backend.BackendStandIn
import com.amap.api.location.AMapLocationClient
import com.obvovik.lanling.feature.launch.LaunchHelper
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** X9 location report. The located address is sent by FateJobsTest.browseNearbyUsers (M6); here the failure branch. */
@RunWith(ShellRunner::class)
class LocationReportJobsTest {

    private val host = Host()

    @Before
    fun firstStart() = LaunchHelper.setUserProtocolAgreed(false)

    @After
    fun tearDown() = host.close()

    /** X9: when the location client answers an error, no address is reported. */
    @Test
    fun failedLocationSendsNoAddress() {
        AMapLocationClient.nextLocation = null
        JobSetup.login(host)
        assertTrue(host.tap("buttonPositive").answerPermissions(true))
        host.settle()
        val paths = generateSequence { BackendStandIn.takeRequest(1) }.map { it.requestUrl!!.encodedPath }.toList()
        assertFalse(paths.toString(), "/api/lanling/address" in paths)
    }
}

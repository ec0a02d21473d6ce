package jobs.call

import android.view.View
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowToast
import start.Host
import start.ShellRunner

/** V9 (JOBS.md §4): the server's video shield during a video call. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class VideoShieldJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** V9: the shield push covers the other side's picture for its duration and tells the user why. */
    @Test
    fun videoShieldDuringCall() {
        CallSetup.connectVideoCall(host)
        JobSetup.push(host, """{"key":"videoShield","duration":60000,"toast":"画面已遮挡"}""")
        assertEquals(View.VISIBLE, host.top!!.findViewById<View>(com.obvovik.lanling.R.id.shieldCover).visibility)
        assertEquals("画面已遮挡", ShadowToast.getTextOfLatestToast())
    }
}

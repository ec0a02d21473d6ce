package jobs.call

import android.view.View
import android.view.ViewGroup
import com.obvovik.lanling.feature.setting.activity.SettingBeautyActivity
import jobs.setting.SettingSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** V11 (JOBS.md §4): the beauty filter setup from the settings, with the camera's local preview. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class BeautySettingJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** V11: settings → beauty, camera and microphone allowed: the local preview runs; the beauty panel closes and opens. */
    @Test
    fun beautyFilterPreview() {
        SettingSetup.openSettings(host).tap("beauty_layout")
        host.tap("buttonPositive")
        host.answerPermissions(true)
        assertEquals(SettingBeautyActivity::class.java, host.top!!.javaClass)
        assertEquals(1, host.top!!.findViewById<ViewGroup>(com.obvovik.lanling.R.id.local_video_container).childCount)
        val panel = host.top!!.findViewById<View>(com.obvovik.lanling.R.id.face_unity_layout)
        host.tap("face_unity_header")
        assertEquals(View.GONE, panel.visibility)
        host.tap("beauty_button")
        assertEquals(View.VISIBLE, panel.visibility)
    }
}

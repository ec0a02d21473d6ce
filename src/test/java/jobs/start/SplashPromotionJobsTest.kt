package jobs.start

import app.launch.promotion.PromotingImageStore
import app.util.CommonUtils
import com.obvovik.lanling.feature.main.activity.MainActivity
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** L4: the splash promotion on the next start of a logged-in user. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SplashPromotionJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    private fun startAgainWith(promotion: String) {
        JobSetup.login(host)
        // what the home does with the remote config's splash image (MainTabController.loadRemoteConfig)
        PromotingImageStore.savePromotingImage(promotion)
        host.relaunch().tap("buttonPositive").answerPermissions(true)
    }

    /** L4: the stored promotion fades in over the launch screen, its show time is kept, skip goes on to the main tabs. */
    @Test
    fun promotionShownThenSkipped() {
        startAgainWith("""{"image":"https://img.example/promo.png","url":"","startTime":0,"endTime":0,"delay":60,
            "interval":0,"traceKey":"spring"}""")
        assertTrue(host.find("promoting_image_layout")!!.isShown)
        assertTrue(CommonUtils.getBasicPreferences().getLong("key_promoting_image_show_time", 0) > 0)
        host.tap("promoting_skip")
        assertEquals(MainActivity::class.java, host.top!!.javaClass)
    }

    /** L4: a promotion whose time window is over is not shown; the start goes straight on to the main tabs. */
    @Test
    fun promotionOutOfItsWindowSkipped() {
        val shownAt = CommonUtils.getBasicPreferences().getLong("key_promoting_image_show_time", 0)
        startAgainWith("""{"image":"https://img.example/promo.png","url":"","startTime":1,"endTime":2,"delay":60,
            "interval":0,"traceKey":"spring"}""")
        assertEquals(shownAt, CommonUtils.getBasicPreferences().getLong("key_promoting_image_show_time", 0))
        assertEquals(MainActivity::class.java, host.top!!.javaClass)
    }
}

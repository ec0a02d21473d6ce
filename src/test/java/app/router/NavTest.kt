/*
 * Checks two ways outside input reaches the app under Robolectric. A router link becomes an
 * explicit MainActivity intent whose query parameters turn into extras. A server push's eventList
 * is dispatched until a sticky EventBus event is left behind.
 */
package app.router

import android.app.Activity
import android.os.Looper
import app.base.push.event.ServerEventDispatcher
import app.push.ServerPushProxy
import app.util.CommonUtils
import com.obvovik.lanling.feature.serverpush.event.ShowSafeModeActivity
import `in`.srain.cube.request.JsonData
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavTest {

    @Test
    fun bannerRouteOpensMainScreenWithItsExtras() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // the link the guide banner opens (BannerController2, BannerAdapter)
        LinkRouter.open(activity, "https://router.app.example/main?index=3&sub_index=1&guide=1")
        // nextStartedActivity pops the intent the shadow recorded from startActivity; if
        // LinkRouter started nothing it is null and the test fails with a NullPointerException.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.obvovik.lanling.feature.main.activity.MainActivity", started.component!!.className)
        // index=3 arrives as an int extra while sub_index and guide stay strings, so only some
        // keys are converted.
        assertEquals(3, started.getIntExtra("index", 0))
        assertEquals("1", started.getStringExtra("sub_index"))
        assertEquals("1", started.getStringExtra("guide"))
    }

    @Test
    fun safeModePushReachesItsCommand() {
        CommonUtils.serverPushPoxy = ServerPushProxy()
        val push = JsonData.create("""{"type":"serverPush","data":{"eventList":
            [{"key":"safeMode","payload":{"youngSwitch":true}}]}}""")
        ServerEventDispatcher.dispatch(push.optJson("data").optJson("eventList"))
        // Work posted to the main thread runs only once its looper is idled, so the sticky event
        // is read after this.
        shadowOf(Looper.getMainLooper()).idle()
        // SafeModePush posts the young-mode switch sticky
        val event = EventBus.getDefault().getStickyEvent(ShowSafeModeActivity::class.java)
        // getStickyEvent gives null when nothing was posted, which fails here as a
        // NullPointerException rather than an assertion.
        assertTrue(event.isYoungSwitch)
    }
}

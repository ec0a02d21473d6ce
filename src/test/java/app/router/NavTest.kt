package app.router

import android.app.Activity
import org.junit.Assert.assertEquals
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
        Router2.open(activity, "https://router.app.example/main?index=3&sub_index=1&guide=1")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.obvovik.lanling.feature.main.activity.MainActivity", started.component!!.className)
        assertEquals(3, started.getIntExtra("index", 0))
        assertEquals("1", started.getStringExtra("sub_index"))
        assertEquals("1", started.getStringExtra("guide"))
    }
}

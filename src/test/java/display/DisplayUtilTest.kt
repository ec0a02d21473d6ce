/*
 * Checks that DisplayUtil reads density and width from the configured screen and rounds dp
 * conversions.
 */
package display

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class DisplayUtilTest {
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun initReadsTheScreenAndDpToPxRounds() {
        DisplayUtil.init(RuntimeEnvironment.getApplication())
        assertEquals(2.0f, DisplayUtil.density)
        assertEquals(360, DisplayUtil.dpWidth)
        // 10.3 × 2.0 = 20.6 rounds to 21, not truncating to 20.
        assertEquals(21, DisplayUtil.dpToPx(10.3f))
    }
}

// Replacement of the cube library's API (in.srain.cube), written from the app's callers: screen size and dp.
package in.srain.cube.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class LocalDisplay {

    private static final DisplayMetrics METRICS = Resources.getSystem().getDisplayMetrics();
    public static final int SCREEN_WIDTH_PIXELS = METRICS.widthPixels;
    public static final int SCREEN_HEIGHT_PIXELS = METRICS.heightPixels;
    public static final int SCREEN_WIDTH_DP = (int) (SCREEN_WIDTH_PIXELS / METRICS.density);
    public static final int SCREEN_HEIGHT_DP = (int) (SCREEN_HEIGHT_PIXELS / METRICS.density);

    public static int dp2px(float dp) {
        return (int) (dp * METRICS.density + 0.5f);
    }
}

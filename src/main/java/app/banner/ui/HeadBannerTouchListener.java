/*
 * Sends every touch on the view to HeadBannerView.handleTouch along with the banner given at
 * construction, then returns false so the event is not consumed.
 */
package app.banner.ui;

import android.view.MotionEvent;
import android.view.View;

import com.obvovik.lanling.feature.common.view.HeadBannerView;

public final class HeadBannerTouchListener implements View.OnTouchListener {
    private final HeadBannerView banner;

    public HeadBannerTouchListener(HeadBannerView banner) {
        this.banner = banner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        HeadBannerView.handleTouch(this.banner, v, event);
        return false;
    }
}

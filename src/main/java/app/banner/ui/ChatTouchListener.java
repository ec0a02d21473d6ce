/*
 * Passes each touch and the owning controller to BannerController.onBannerTouch and returns false,
 * so the view's own touch handling still runs.
 */
package app.banner.ui;

import android.view.MotionEvent;
import android.view.View;

public final class ChatTouchListener implements View.OnTouchListener {
    private final BannerController owner;

    public ChatTouchListener(BannerController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        BannerController.onBannerTouch(this.owner, view, event);
        return false;
    }
}

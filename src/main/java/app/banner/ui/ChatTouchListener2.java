/*
 * Hands each touch and its controller to BannerController2.onTouch and returns false, which leaves
 * the event unconsumed for the view.
 */
package app.banner.ui;

import android.view.MotionEvent;
import android.view.View;

public final class ChatTouchListener2 implements View.OnTouchListener {
    private final BannerController2 owner;

    public ChatTouchListener2(BannerController2 owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        BannerController2.onTouch(this.owner, view, event);
        return false;
    }
}

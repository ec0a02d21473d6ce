/*
 * Passes each touch on its view, with the controller it was built with, to
 * ChatRoomViewController.handleTouch. It returns false, leaving the event unconsumed so the view's
 * normal touch handling still runs.
 */
package app.chatroom.controller;

import android.view.MotionEvent;
import android.view.View;

import com.obvovik.lanling.feature.chatroom.controller.ChatRoomViewController;

public final class ChatRoomTouchListener implements View.OnTouchListener {
    private final ChatRoomViewController controller;

    public ChatRoomTouchListener(ChatRoomViewController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent it) {
        ChatRoomViewController.handleTouch(this.controller, view, it);
        return false;
    }
}

/*
 * Event reporting a click on a registration text label, together with the clicked position.
 */
package com.obvovik.lanling.event.user.label;

import com.obvovik.base.event.BaseEvent;

public class UserRegisterLabelClickEvent extends BaseEvent {
    public final RegisterTextLabel item;
    /**
     * Unlike item, position is not final and can be reassigned after construction.
     */
    public int position;

    public UserRegisterLabelClickEvent(RegisterTextLabel chatLabel, int clickedPosition) {
        item = chatLabel;
        position = clickedPosition;
    }
}

/*
 * Event carrying a clicked registration text label along with its position and a selected index
 * field.
 */
package com.obvovik.lanling.feature.register.data;

import com.obvovik.base.event.BaseEvent;
import com.obvovik.lanling.event.user.label.RegisterTextLabel;

public class RegisterTagsClickEvent extends BaseEvent {
    public final RegisterTextLabel item;
    /**
     * position and selectedIndex are mutable, unlike item.
     */
    public int position;
    public int selectedIndex;

    public RegisterTagsClickEvent(int clickedPosition, RegisterTextLabel textLabel) {
        position = clickedPosition;
        item = textLabel;
        selectedIndex = selectedIndex;
    }
}

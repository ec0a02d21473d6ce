package com.obvovik.lanling.event.user.label;

import com.obvovik.base.event.BaseEvent;

/**
 * A label of the label editor was tapped; isSelect is the state it is to take.
 */
public class UserLabelClickEvent extends BaseEvent {
    public final LabelsEvent.TextLabel item;
    public final boolean isSelect;

    public UserLabelClickEvent(LabelsEvent.TextLabel label, boolean select) {
        item = label;
        isSelect = select;
    }
}

/*
 * Event holding a tip counter together with the count read from it at construction.
 */
package com.obvovik.lanling.event.newtip;

import com.obvovik.base.event.BaseEvent;

import app.newtip.model.NewTipCounter;

public class NewTipBaseEvent extends BaseEvent {
    public final NewTipCounter newTipItem;
    public final int num;

    public NewTipBaseEvent(NewTipCounter tipItem) {
        newTipItem = tipItem;
        // num is a copy of the count taken now; later changes to the counter leave it unchanged,
        // and a null tipItem throws.
        num = tipItem.count.get();
    }
}

/*
 * Tip event subtype that adds nothing to NewTipBaseEvent's counter and count snapshot.
 */
package com.obvovik.lanling.event.newtip;

import app.newtip.model.NewTipCounter;

public class MainChatTipEvent extends NewTipBaseEvent {
    public MainChatTipEvent(NewTipCounter newTipItem) {
        super(newTipItem);
    }
}

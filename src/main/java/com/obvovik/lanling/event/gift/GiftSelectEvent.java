/*
 * Event carrying a selected gift together with an integer source type.
 */
package com.obvovik.lanling.event.gift;

import com.obvovik.base.event.BaseEvent;
import com.obvovik.lanling.feature.gift.model.Gift;

public class GiftSelectEvent extends BaseEvent {
    public final Gift item;
    public final int type;

    public GiftSelectEvent(Gift giftItem) {
        // The one-argument form stores -1 as the type.
        this(giftItem, -1);
    }

    @Override
    public String toString() {
        // The type value is appended after the closing brace rather than inside it.
        return "ChatGiftSelectEvent{item=" + item + '}' + type;
    }

    public GiftSelectEvent(Gift chatGift, int fromType) {
        item = chatGift;
        type = fromType;
    }
}

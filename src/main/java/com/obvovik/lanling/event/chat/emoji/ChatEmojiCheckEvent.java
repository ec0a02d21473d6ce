/*
 * Event wrapping one emoji item, which is set once at construction and never changes.
 */
package com.obvovik.lanling.event.chat.emoji;

import com.obvovik.base.event.BaseEvent;

import app.chat.message.item.emoji.EmojiItem;

public class ChatEmojiCheckEvent extends BaseEvent {
    public final EmojiItem chatEmojiGridItem;

    public ChatEmojiCheckEvent(EmojiItem gridItem) {
        chatEmojiGridItem = gridItem;
    }

    /**
     * Static factory that only calls the constructor, so both ways of building the event give
     * identical results.
     */
    public static ChatEmojiCheckEvent create(EmojiItem gridItem) {
        return new ChatEmojiCheckEvent(gridItem);
    }
}

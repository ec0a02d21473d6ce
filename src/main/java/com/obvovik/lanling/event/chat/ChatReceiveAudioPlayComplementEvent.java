/*
 * Event object that carries one chat message to subscribers; the message is set once in the
 * constructor and cannot be replaced.
 */
package com.obvovik.lanling.event.chat;

import com.obvovik.base.event.BaseEvent;

import app.input.state.ChatMessage;

public class ChatReceiveAudioPlayComplementEvent extends BaseEvent {
    public final ChatMessage message;

    public ChatReceiveAudioPlayComplementEvent(ChatMessage chatMsg) {
        message = chatMsg;
    }
}

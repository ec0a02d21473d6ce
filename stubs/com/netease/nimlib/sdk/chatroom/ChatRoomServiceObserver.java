// Stand-in for the NetEase NIM service: observers of incoming chat-room messages and their send states.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

public class ChatRoomServiceObserver {
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        NimStandIn.chatRoomReceive.register(observer, register);
    }

    public void observeMsgStatus(Observer<ChatRoomMessage> observer, boolean register) {
        NimStandIn.chatRoomMsgStatus.register(observer, register);
    }
}

// Stand-in for the NetEase NIM service: entering succeeds while logged in; history comes from the messages this run delivered or sent.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatRoomService {
    /**
     * retryCount is ignored in this stub, so entering succeeds or fails at once, unlike NIM, which
     * retries a failed entry up to that many times.
     */
    public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        if (NimStandIn.status != StatusCode.LOGINED) return NimStandIn.failed(1000);
        NimStandIn.enteredChatRooms.add(data.getRoomId());
        return NimStandIn.succeeded(new EnterChatRoomResultData(data.getRoomId()));
    }

    public void exitChatRoom(String roomId) {
        NimStandIn.enteredChatRooms.remove(roomId);
    }

    /**
     * resend is ignored here, so a resent message is added to sentMessages again, unlike NIM,
     * which uses the flag to resend the same message.
     */
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        NimStandIn.sentMessages.add(message);
        boolean ok = NimStandIn.enteredChatRooms.contains(message.getSessionId());
        message.setStatus(ok ? MsgStatusEnum.success : MsgStatusEnum.fail);
        if (ok) NimStandIn.chatRoomHistory.add(message);
        NimStandIn.chatRoomMsgStatus.notify(message);
        return ok ? NimStandIn.<Void>succeeded(null) : NimStandIn.<Void>failed(13003);
    }

    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryEx(String roomId, long startTime, int limit,
                                                                        QueryDirectionEnum direction) {
        List<ChatRoomMessage> result = new ArrayList<>();
        for (ChatRoomMessage m : NimStandIn.chatRoomHistory) {
            if (!roomId.equals(m.getSessionId())) continue;
            boolean older = startTime <= 0 || m.getTime() < startTime;
            if (direction == QueryDirectionEnum.QUERY_OLD ? older : m.getTime() > startTime) result.add(m);
        }
        if (direction == QueryDirectionEnum.QUERY_OLD) Collections.reverse(result);
        return NimStandIn.succeeded(new ArrayList<>(result.subList(0, Math.min(limit, result.size()))));
    }
}

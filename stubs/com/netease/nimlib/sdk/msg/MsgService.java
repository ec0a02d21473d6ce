// Stand-in for the NetEase NIM service: sent messages and receipts are kept (and logged); a message succeeds while logged in and its status is reported; history pulls answer from the kept messages.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MsgService {
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        NimStandIn.attachmentParser = parser;
    }

    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        NimStandIn.sentMessages.add(message);
        boolean online = NimStandIn.status == StatusCode.LOGINED;
        message.setStatus(online ? MsgStatusEnum.success : MsgStatusEnum.fail);
        if (online) message.setServerId(String.valueOf(NimStandIn.sentMessages.size()));
        NimStandIn.log("send session=" + message.getSessionId() + " status=" + message.getStatus());
        NimStandIn.msgStatus.notify(message);
        return online ? NimStandIn.<Void>succeeded(null) : NimStandIn.<Void>failed(1000);
    }

    public InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
        NimStandIn.sentReceipts.add(message);
        return NimStandIn.succeeded(null);
    }

    /** The session's messages (delivered, or sent successfully) after fromTime up to toTime, oldest first, at most limit. */
    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(String sessionId, SessionTypeEnum sessionType,
                                                                  long fromTime, long toTime, int limit) {
        List<IMMessage> result = new ArrayList<>();
        List<IMMessage> all = new ArrayList<>(NimStandIn.sessionHistory);
        for (IMMessage m : NimStandIn.sentMessages) if (m.getStatus() == MsgStatusEnum.success) all.add(m);
        for (IMMessage m : all) {
            if (sessionId.equals(m.getSessionId()) && m.getSessionType() == sessionType
                    && m.getTime() > fromTime && m.getTime() <= toTime) result.add(m);
        }
        Collections.sort(result, Comparator.comparingLong(IMMessage::getTime));
        return NimStandIn.succeeded(new ArrayList<>(result.subList(0, Math.min(limit, result.size()))));
    }
}

// Stand-in for the NetEase NIM service: sent messages and receipts are kept; a message succeeds while logged in and its status is reported.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MsgService {
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        NimStandIn.attachmentParser = parser;
    }

    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        NimStandIn.sentMessages.add(message);
        boolean online = NimStandIn.status == StatusCode.LOGINED;
        message.setStatus(online ? MsgStatusEnum.success : MsgStatusEnum.fail);
        if (online) message.setServerId(String.valueOf(NimStandIn.sentMessages.size()));
        NimStandIn.msgStatus.notify(message);
        return online ? NimStandIn.<Void>succeeded(null) : NimStandIn.<Void>failed(1000);
    }

    public InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
        NimStandIn.sentReceipts.add(message);
        return NimStandIn.succeeded(null);
    }
}

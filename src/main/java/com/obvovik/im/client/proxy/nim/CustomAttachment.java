/*
 * Carries a message's custom JSON payload through NIM: toJson writes it out as text, and
 * CustomAttachParser reads the text back into a new attachment.
 */
package com.obvovik.im.client.proxy.nim;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import in.srain.cube.request.JsonData;

/**
 * The app's message payload carried as a NIM custom attachment, as JSON.
 */
public class CustomAttachment implements MsgAttachment {
    public final JsonData data;

    public CustomAttachment(JsonData data) {
        this.data = data;
    }

    public static CustomAttachment fromJsonData(JsonData data) {
        return new CustomAttachment(data);
    }

    @Override
    public String toJson(boolean send) {
        // Both values of send give the same text.
        return data.toString();
    }

    public static class CustomAttachParser implements MsgAttachmentParser {
        @Override
        public MsgAttachment parse(String attach) {
            // Each attach string becomes a new attachment holding its parsed JSON.
            return new CustomAttachment(JsonData.create(attach));
        }
    }
}

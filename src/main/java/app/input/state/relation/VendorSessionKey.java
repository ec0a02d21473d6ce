package app.input.state.relation;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import app.im.log.VendorUidParser;
import in.srain.cube.request.JsonData;

/**
 * Where a conversation lives at the IM service: its session id there, the service, and the kind of
 * conversation (SINGLE, FAMILY, GROUP, CHATROOM, LIVEROOM).
 */
public class VendorSessionKey {
    public final String vendorCid;
    public final String vendorType;
    public final String conversationType;
    public final String type;
    public final String targetId;
    public final SessionTypeEnum sessionType;

    public VendorSessionKey(String vendorCid, String vendorType, String conversationType) {
        this.vendorCid = vendorCid;
        this.vendorType = vendorType;
        this.conversationType = conversationType;
        this.type = conversationType;
        this.targetId = vendorCid;
        this.sessionType = "SINGLE".equals(conversationType) ? SessionTypeEnum.P2P
                : "CHATROOM".equals(conversationType) || "LIVEROOM".equals(conversationType) ? SessionTypeEnum.ChatRoom
                : SessionTypeEnum.Team;
    }

    public VendorSessionKey(JsonData json) {
        this(json.optString("vendorCid"), json.optString("vendorType"), json.optString("conversationType"));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VendorSessionKey)) return false;
        VendorSessionKey r = (VendorSessionKey) o;
        return TextUtils.equals(vendorCid, r.vendorCid) && TextUtils.equals(vendorType, r.vendorType)
                && TextUtils.equals(conversationType, r.conversationType);
    }

    @Override
    public int hashCode() {
        return (vendorCid + "|" + vendorType + "|" + conversationType).hashCode();
    }

    /** The key of a NIM session: a single chat by the peer's uid (the part of the account after "_"). */
    public static VendorSessionKey of(String sessionId, SessionTypeEnum sessionType) {
        if (sessionType == SessionTypeEnum.P2P) return UnreadCountKey.create(VendorUidParser.parseVendorUid(sessionId), "SINGLE");
        return UnreadCountKey.create(sessionId, sessionType == SessionTypeEnum.ChatRoom ? "CHATROOM" : "FAMILY");
    }
}

package app.core.im.client.session.nim;

import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.core.im.model.convert.MessageConverter;
import app.im.session.ImSessionBase;
import app.input.state.relation.RoomInfo2;

/**
 * The IM session over NIM: its converter and the login state names of NIM's status codes.
 */
public class ImSessionImpl extends ImSessionBase<IMMessage, RoomInfo2, CustomNotification> {
    public static final String APP_KEY = "nim";
    public final MessageConverter converter = new MessageConverter(this);

    public ImSessionImpl(String account) {
        super(account);
    }

    public String toLoginState(StatusCode code) {
        switch (code) {
            case LOGINED:
            case SYNCING:
                return "logined";
            case CONNECTING:
                return "connecting";
            case LOGINING:
                return "logining";
            case KICKOUT:
            case KICK_BY_OTHER_CLIENT:
                return "kickout";
            default:
                return "unlogin";
        }
    }
}

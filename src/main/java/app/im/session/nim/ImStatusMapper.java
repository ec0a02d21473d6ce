package app.im.session.nim;

import com.netease.nimlib.sdk.StatusCode;

/** Names the IM vendor's login states: "logined", "connecting", "logining", "kickout", "unlogin". */
public interface ImStatusMapper {
    String getStatusName(StatusCode code);
}

// Stand-in for the NetEase NIM service: login succeeds with a non-empty token.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        int code = NimStandIn.login(info);
        return code == 200 ? NimStandIn.succeeded(info) : NimStandIn.<LoginInfo>failed(code);
    }

    public void logout() {
        NimStandIn.loginInfo = null;
        NimStandIn.log("logout");
        NimStandIn.setStatus(StatusCode.UNLOGIN);
    }
}

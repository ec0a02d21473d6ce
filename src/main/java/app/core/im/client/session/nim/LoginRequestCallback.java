/*
 * Turns each of NIM's three login outcomes into one LoginCallback call: success with no value, or
 * failure with an IMException built from the code or from the thrown error.
 */
package app.core.im.client.session.nim;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.obvovik.im.datamodel.exception.IMException;

import app.core.im.LoginCallback;
import app.core.im.model.token.TokenInfo;

/**
 * Hands NIM's answer to a login request on to the session's LoginCallback.
 */
public class LoginRequestCallback implements RequestCallback<LoginInfo> {
    public final ImSessionImpl session;
    public final TokenInfo tokenInfo;
    public final LoginCallback<Void> callback;

    public LoginRequestCallback(ImSessionImpl session, TokenInfo tokenInfo, LoginCallback<Void> callback) {
        this.session = session;
        this.tokenInfo = tokenInfo;
        this.callback = callback;
    }

    @Override
    public void onSuccess(LoginInfo param) {
        // The LoginInfo is dropped; the callback learns only that the login succeeded.
        callback.onResult(true, null, null);
    }

    @Override
    public void onFailed(int code) {
        // The code appears twice, as the exception's code and in its message; for example, 302
        // gives "login failed: 302".
        callback.onResult(false, null, new IMException(code, "login failed: " + code));
    }

    @Override
    public void onException(Throwable exception) {
        callback.onResult(false, null, new IMException(exception));
    }
}

// Stand-in for the carrier one-key login service: no carrier network is reachable here, so initialisation succeeds while pre-fetching the phone number and opening the page answer failure, unless a test set phoneInfoCode (and loginToken for the page's login button).
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.content.Intent;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_FAILURE = 1023;
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    /** What a phone-number pre-fetch answers (1022 = ready); failure unless a test sets it. */
    public static volatile int phoneInfoCode = CODE_FAILURE;
    /** The token a login answers with; null answers failure. */
    public static volatile String loginToken;

    private String appId;
    private Context context;
    private OneKeyLoginListener loginListener;
    private ShanYanUIConfig uiConfig;
    private ActionListener actionListener;
    private boolean loadingVisible;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        this.appId = appId;
        this.context = context;
        if (listener != null) listener.getInitStatus(CODE_SUCCESS, "{\"message\":\"init success\"}");
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        int code = appId == null ? CODE_FAILURE : phoneInfoCode;
        if (listener != null) listener.getPhoneInfoStatus(code, "{\"code\":" + code + "}");
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.uiConfig = config;
    }

    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        boolean ok = appId != null && phoneInfoCode == 1022;
        this.loginListener = loginListener;
        // the page opens over the screen that built its custom views
        Context from = uiConfig != null && !uiConfig.customViews.isEmpty() ? uiConfig.customViews.get(0).getContext() : context;
        if (ok) from.startActivity(new Intent(from, OneKeyLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        if (openListener != null) openListener.getOpenLoginAuthStatus(ok ? CODE_SUCCESS : CODE_FAILURE, "{}");
    }

    ShanYanUIConfig uiConfig() {
        return uiConfig;
    }

    void onAction(int type, int code) {
        if (actionListener != null) actionListener.ActionListner(type, code, "");
    }

    /** The page's login button with the privacy box ticked: the carrier's token for this number. */
    void login() {
        String token = loginToken;
        loadingVisible = token != null;
        if (loginListener != null) loginListener.getOneKeyLoginStatus(token != null ? CODE_SUCCESS : CODE_FAILURE,
                token != null ? "{\"token\":\"" + token + "\"}" : "{}");
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void setLoadingVisibility(boolean visible) {
        loadingVisible = visible;
    }
}

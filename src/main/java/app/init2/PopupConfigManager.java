/*
 * At app start, requests the user popup config from the server, but only when a user session is
 * logged in.
 */
package app.init2;

import android.content.Context;

import com.obvovik.lanling.data.UserPopupConfigReplyHandler;
import com.obvovik.net.request.RequestWithJsonDataReturn;

import e.i0.app.config.ApiUrls;

import app.user.UserSession;

import e.i0.app.init.AsyncInitializer;

import in.srain.cube.request.RequestData;

public class PopupConfigManager implements AsyncInitializer {

    public static PopupConfigManager instance;
    public boolean requesting = false;

    /**
     * A synchronized lazy singleton, so concurrent first calls get the same instance.
     */
    public synchronized static PopupConfigManager getInstance() {
        if (instance == null) {
            instance = new PopupConfigManager();
        }
        return instance;
    }

    @Override
    public void initiateAsync(Context context) {
        //本地未登录不请求
        if (!UserSession.current.isLoggedIn()) {
            return;
        }
        // The reply is handled by UserPopupConfigReplyHandler, which gets this manager.
        RequestWithJsonDataReturn requestData = new RequestWithJsonDataReturn<>();
        RequestData data = requestData.getRequestData();
        // The query marks the request's origin with from=app_start.
        data.setRequestUrl(ApiUrls.USER_POPUP_CONFIG);
        data.addQueryData("from", "app_start");
        requestData.setRequestHandler(new UserPopupConfigReplyHandler(this));
        requestData.enqueue();
    }

}

// Stand-in for the NetEase NIM service: online status and login sync observers.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

/**
 * This is a class here, made by reflection in NIMClient.getService. In the NIM SDK it is an
 * interface.
 */
public class AuthServiceObserver {
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        NimStandIn.onlineStatus.register(observer, register);
    }

    public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
        NimStandIn.loginSyncStatus.register(observer, register);
    }
}

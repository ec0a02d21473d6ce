// Stand-in for the NetEase NIM service: config keeps the SDK's storage folder (where its log goes) and logs in with the given info; services come from getService.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public final class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    private NIMClient() {
    }

    public static void config(Context context, LoginInfo info, SDKOptions sdkOptions) {
        NimStandIn.storageRoot = sdkOptions.sdkStorageRootPath;
        NimStandIn.log("config appKey=" + sdkOptions.appKey);
        if (info != null) NimStandIn.login(info);
    }

    public static void initSDK() {
    }

    public static StatusCode getStatus() {
        return NimStandIn.status;
    }

    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no service " + clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return clazz.cast(service);
    }
}

// Stand-in for the Getui push service: no push channel exists here, so the client id is the one a test set (none by default).
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    /** The client id a registered device would have; null while not registered. */
    public static volatile String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public String getClientid(Context context) {
        return clientId;
    }
}

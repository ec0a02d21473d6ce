// Replacement of JsBridge's BridgeHandler, written from the callers: a native handler the page calls by name.
package com.smallbuer.jsbridge.core;

import android.content.Context;

public abstract class BridgeHandler {
    public abstract void handler(Context context, String data, CallBackFunction function);
}

// Replacement of JsBridge's CallBackFunction, written from the callers: answers the page.
package com.smallbuer.jsbridge.core;

public interface CallBackFunction {
    void onCallBack(String data);
}

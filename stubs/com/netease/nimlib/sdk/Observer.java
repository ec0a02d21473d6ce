// Stand-in for the NetEase NIM service: the observer the service calls back.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}

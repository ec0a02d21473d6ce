// Stand-in for the NetEase NIM service: a request answered at once; the answer reaches the callback when it is set.
package com.netease.nimlib.sdk;

final class CompletedFuture<T> implements AbortableFuture<T> {
    private final T result;
    private final int failCode;

    private CompletedFuture(T result, int failCode) {
        this.result = result;
        this.failCode = failCode;
    }

    static <T> CompletedFuture<T> success(T result) {
        return new CompletedFuture<>(result, 0);
    }

    static <T> CompletedFuture<T> failed(int code) {
        return new CompletedFuture<>(null, code);
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) return;
        if (failCode == 0) callback.onSuccess(result);
        else callback.onFailed(failCode);
    }

    @Override
    public boolean abort() {
        return false;
    }
}

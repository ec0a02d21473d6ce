// Replacement of the Aliyun OSS client, written from the callers: upload progress.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}

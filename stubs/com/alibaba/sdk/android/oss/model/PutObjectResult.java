// Replacement of the Aliyun OSS client, written from the callers: the answer to an upload: status, ETag (MD5 of the bytes) and a body with the object's key and URL.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    private final int statusCode;
    private final String eTag;
    private final String serverCallbackReturnBody;

    public PutObjectResult(int statusCode, String eTag, String serverCallbackReturnBody) {
        this.statusCode = statusCode;
        this.eTag = eTag;
        this.serverCallbackReturnBody = serverCallbackReturnBody;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getETag() {
        return eTag;
    }

    public String getServerCallbackReturnBody() {
        return serverCallbackReturnBody;
    }
}

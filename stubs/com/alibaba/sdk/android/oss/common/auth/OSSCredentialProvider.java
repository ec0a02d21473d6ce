// Replacement of the Aliyun OSS client, written from the callers: what signs the requests.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}

// Replacement of the Aliyun OSS client, written from the callers: a provider that signs request content itself.
package com.alibaba.sdk.android.oss.common.auth;

public abstract class OSSCustomSignerCredentialProvider implements OSSCredentialProvider {
    public abstract String signContent(String content);
}

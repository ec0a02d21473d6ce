/*
 * Signs Alibaba OSS request content locally through OSSUtils.sign, using the access key id and
 * secret supplied by AppConfig.
 */
package app.init;

import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.obvovik.base.AppConfig;

public class OssCredentialSigner extends OSSCustomSignerCredentialProvider {

    public OssCredentialSigner(AppInitializer appInitializer) {
    }

    @Override
    public String signContent(String content) {
        return OSSUtils.sign(AppConfig.aliyunOssAccessKeyId(), AppConfig.aliyunOssAccessKeySecret(), content);
    }
}

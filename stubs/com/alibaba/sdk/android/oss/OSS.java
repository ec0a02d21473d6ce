// Replacement of the Aliyun OSS client, written from the callers: object uploads.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Declares only these two upload calls, while Aliyun's OSS interface also declares many other
 * object and bucket operations.
 */
public interface OSS {
    PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException;

    OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
                                                 OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback);
}

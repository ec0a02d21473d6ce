// Replacement of the Aliyun OSS client, written from the callers: an upload copies the file's bytes to <files>/oss/<bucket>/<key> on this machine and answers with the key and the stored file's URL.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OSSClient implements OSS {
    private final File root;
    private final ExecutorService executor;

    /**
     * Endpoint and credentials are ignored, unlike the real client, which sends signed requests
     * there; objects land under the app's files dir.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.root = new File(context.getFilesDir(), "oss");
        this.executor = Executors.newFixedThreadPool(Math.max(1, conf == null ? 5 : conf.getMaxConcurrentRequest()), r -> {
            Thread t = new Thread(r, "oss-upload");
            t.setDaemon(true);
            return t;
        });
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        if (request.getBucketName() == null || request.getObjectKey() == null) {
            throw new ServiceException(400, "bucket and key are required");
        }
        File source = new File(request.getUploadFilePath());
        File target = new File(new File(root, request.getBucketName()), request.getObjectKey());
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            long total = source.length(), done = 0;
            target.getParentFile().mkdirs();
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    md5.update(buf, 0, n);
                    done += n;
                    if (request.getProgressCallback() != null) request.getProgressCallback().onProgress(request, done, total);
                }
            }
            StringBuilder eTag = new StringBuilder();
            // The real ETag comes from the server; here it is the uppercase hex MD5 computed
            // locally.
            for (byte b : md5.digest()) eTag.append(String.format("%02X", b));
            // The real client fills this body only from a server callback; here it is always the
            // key and a file URL.
            String body = new JSONObject().put("key", request.getObjectKey())
                    .put("url", Uri.fromFile(target).toString()).toString();
            return new PutObjectResult(200, eTag.toString(), body);
        } catch (IOException e) {
            throw new ClientException("upload of " + source + " failed", e);
        } catch (Exception e) {
            throw new ClientException(e.getMessage(), e);
        }
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
                                                        OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        return new OSSAsyncTask<>(executor.submit(() -> {
            try {
                PutObjectResult result = putObject(request);
                if (completedCallback != null) completedCallback.onSuccess(request, result);
                return result;
            } catch (ClientException e) {
                if (completedCallback != null) completedCallback.onFailure(request, e, null);
            } catch (ServiceException e) {
                if (completedCallback != null) completedCallback.onFailure(request, null, e);
            }
            return null;
        }));
    }
}

// Replacement of the cube library's API (in.srain.cube), written from the app's callers: URL, query, post data and headers of one request.
package in.srain.cube.request;

import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Without post data (or files) the request is a GET; with them a POST.
 */
public class RequestData {

    private String mUrl;
    private final Map<String, Object> mQueryData = new LinkedHashMap<>();
    private Map<String, Object> mPostData;
    private final Map<String, Object> mHeaderData = new HashMap<>();
    private final Map<String, UploadFileInfo> mUploadFiles = new HashMap<>();

    public static class UploadFileInfo {
        public File uploadFile;
        public String fieldName;
    }

    /** The url with the params appended as its query. */
    public static String buildQueryString(Map<String, ?> params, String url) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
        }
        return builder.build().toString();
    }

    public RequestData setRequestUrl(String url) {
        mUrl = url;
        return this;
    }

    /** The url with the query data. */
    public String getRequestUrl() {
        return buildQueryString(mQueryData, mUrl);
    }

    public RequestData addQueryData(String key, Object value) {
        mQueryData.put(key, value);
        return this;
    }

    public RequestData addQueryData(Map<String, ?> data) {
        mQueryData.putAll(data);
        return this;
    }

    public RequestData addPostData(String key, Object value) {
        if (mPostData == null) {
            mPostData = new LinkedHashMap<>();
        }
        mPostData.put(key, value);
        return this;
    }

    public RequestData addPostData(Map<String, ?> data) {
        for (Map.Entry<String, ?> entry : data.entrySet()) {
            addPostData(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public Map<String, Object> getQueryData() {
        return mQueryData;
    }

    /** The query parameters, editable in place. */
    public Map<String, Object> getParams() {
        return mQueryData;
    }

    public Map<String, Object> getPostData() {
        return mPostData;
    }

    public Map<String, Object> getHeaderData() {
        return mHeaderData;
    }

    public Map<String, UploadFileInfo> getUploadFiles() {
        return mUploadFiles;
    }

    public boolean isMultiPart() {
        return !mUploadFiles.isEmpty();
    }

    public boolean isGetRequest() {
        return mPostData == null && !isMultiPart();
    }

    public String getMethod() {
        return isGetRequest() ? "GET" : "POST";
    }

    /** No raw body: post data is form-encoded. */
    public String getContentType() {
        return null;
    }

    public String getRequestBody() {
        return null;
    }

    public Object getProgressListener() {
        return null;
    }
}

/*
 * Builds OkHttp requests from a RequestData and runs them with logging. A shared map held by the
 * singleton supplies headers for every request. createRequest uses createRequestBuilder to add the
 * shared headers and then the per-request headers, then picks the URL, body and method. execute2
 * runs the call on one of two clients from HttpClientProvider and hands the body text to a
 * ResultParser. It sends one log event to NetworkLogClientProxy and a summary JSONObject to the
 * callback. On failure it records FailData on the ApiRequest and returns null; an expired token is
 * rethrown instead.
 */
package app.network.request;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.obvovik.net.exception.AccessTokenExpiredException;
import com.obvovik.net.log.NetworkLogClientProxy;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLException;

import base.network.core.request.ApiRequest;
import base.network.core.request.ResultParser;
import base.network.core.request.RoomMessageDao;
import display.ArrayUtils;
import lib.core.base.runtime.log.LogEvent;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class GlobalParams {
  /**
   * Created lazily by getInstance. Because it is public, code can also replace it directly.
   */
  public static GlobalParams instance;
  /**
   * Stays null until addCommonParam or getCommonParams first runs, which is why
   * createRequestBuilder checks it for null.
   */
  public Map<String, Object> commonParams;

  /**
   * Synchronized so that threads calling it at the same time for the first time all get the same
   * single instance.
   */
  public static synchronized GlobalParams getInstance() {
    if (instance == null) {
      instance = new GlobalParams();
    }
    return instance;
  }

  /**
   * A GET gets only headers and a URL. Any other request takes the first body that applies: a raw
   * string with a content type when both are non-empty, then multipart, then a form built from
   * postData, and otherwise no body at all.
   */
  public Request createRequest(ApiRequest apiRequest) {
    RequestData requestData = apiRequest.getRequestData();

    if (requestData.isGetRequest()) {
      Request.Builder requestBuilder = createRequestBuilder(requestData);
      requestBuilder.url(requestData.getRequestUrl());
      return requestBuilder.build();

    } else {
      Request.Builder requestBuilder = createRequestBuilder(requestData);
      requestBuilder.url(requestData.getRequestUrl());

      RequestBody body = null;
      String contentType = requestData.getContentType();
      String requestBody = requestData.getRequestBody();
      requestData.getProgressListener();

      // Both values must be non-empty. A content type with an empty body string falls through to
      // the postData branches.
      if (!TextUtils.isEmpty(contentType) && !TextUtils.isEmpty(requestBody)) {
        body = RequestBody.create(MediaType.parse(contentType), requestBody);
      } else {
        Map<String, Object> postData = requestData.getPostData();
        if (requestData.isMultiPart()) {
          // A random boundary is made for each request, so the same data never repeats a boundary.
          String boundary = UUID.randomUUID().toString();
          MultipartBody.Builder builder = new MultipartBody.Builder(boundary);
          builder.setType(MultipartBody.FORM);
          if (postData != null) {
            for (Map.Entry<String, Object> entry : postData.entrySet()) {
              String name = entry.getKey();
              // A null value is sent as an empty string rather than being left out. The form
              // branch below does the same.
              String value = entry.getValue() != null ? entry.getValue().toString() : "";
              builder.addPart(MultipartBody.Part.createFormData(name, null, RequestBody.create(value, null)));
            }
          }
          // Each file part is labelled text/plain whatever the file holds, and its filename is the
          // file's absolute path.
          for (Map.Entry<String, RequestData.UploadFileInfo> entry : requestData.getUploadFiles().entrySet()) {
            RequestData.UploadFileInfo fileInfo = entry.getValue();
            RequestBody fileBody = RequestBody.create(MediaType.parse("text/plain"), fileInfo.uploadFile);
            MultipartBody.Part part = MultipartBody.Part.createFormData(fileInfo.fieldName, fileInfo.uploadFile.getAbsolutePath(), fileBody);
            builder.addPart(part);
          }
          body = builder.build();
        } else if (postData != null) {
          FormBody.Builder formBodyBuilder = new FormBody.Builder();
          for (Map.Entry<String, Object> entry : postData.entrySet()) {
            if (entry.getValue() != null) {
              formBodyBuilder.add(entry.getKey(), entry.getValue().toString());
            } else {
              formBodyBuilder.add(entry.getKey(), "");
            }
          }
          body = formBodyBuilder.build();
        }
      }

      String method = requestData.getMethod();
      // OkHttp needs a body for POST, so a null body becomes an empty form. A method not listed
      // here leaves the builder at its default of GET.
      if ("POST".equals(method)) {
        requestBuilder.post(body != null ? body : new FormBody.Builder().build());
      } else if ("PUT".equals(method)) {
        requestBuilder.put(body);
      } else if ("DELETE".equals(method)) {
        requestBuilder.delete(body);
      } else if ("PATCH".equals(method)) {
        requestBuilder.patch(body);
      }
      return requestBuilder.build();
    }
  }

  /**
   * Adds the shared headers first and the per-request headers after them. Headers.Builder.add
   * appends, so a name found in both maps is sent twice rather than overridden. Entries with a
   * null key or value are skipped, and values are sent via toString.
   */
  public final Request.Builder createRequestBuilder(RequestData requestData) {
    Request.Builder builder = new Request.Builder();
    Map<String, Object> headerData = requestData.getHeaderData();
    Map<String, Object> comm = commonParams;
    Headers.Builder headersBuilder = new Headers.Builder();
    if (comm != null)
      for (Map.Entry<String, Object> item : comm.entrySet()) {
        if (item.getKey() != null && item.getValue() != null) {
          headersBuilder.add(item.getKey(), item.getValue().toString());
        }
      }
    if (headerData != null) {
      for (Map.Entry<String, Object> entry : headerData.entrySet()) {
        if (entry.getKey() != null && entry.getValue() != null) {
          headersBuilder.add(entry.getKey(), entry.getValue().toString());
        }
      }
    }
    builder.headers(headersBuilder.build());
    return builder;
  }

  /**
   * Puts into a plain HashMap, so a second value for the same key replaces the first. Returns this
   * so that calls can be chained.
   */
  public GlobalParams addCommonParam(String key, Object stringParamValue) {
    if (commonParams == null) {
      commonParams = new HashMap<>();
    }
    commonParams.put(key, stringParamValue);
    return this;
  }

  public Map<String, Object> getCommonParams() {
    if (commonParams == null) {
      commonParams = new HashMap<>();
    }
    // Returns a read-only view, not a copy, so headers added later still show through it.
    return Collections.unmodifiableMap(commonParams);
  }

  /** The common params are the headers of every request; these names serve the callers that set and read them. */
  public GlobalParams put(String key, Object value) {
    return addCommonParam(key, value);
  }

  public GlobalParams addHeader(String key, Object value) {
    return addCommonParam(key, value);
  }

  public Map<String, Object> getHeaders() {
    return getCommonParams();
  }

  public Map<String, Object> getObjectValueHeader() {
    return getCommonParams();
  }

  public static <T, OriginDataType> T execute2(ApiRequest<T, OriginDataType> apiRequest, Request request, ResultParser<OriginDataType> parser, RoomMessageDao callback) throws Throwable {
    Response response = null;
    T result = null;
    long startTime = System.currentTimeMillis();
    LogEvent logEvent = new LogEvent("api");
    logEvent.put("api", request.url().url().getPath());
    logEvent.put("commonHeader", JsonData.create(GlobalParams.getInstance().getCommonParams()));
    logEvent.put("queryData", JsonData.create(apiRequest.getRequestData().getQueryData()));
    logEvent.put("postData", JsonData.create(apiRequest.getRequestData().getPostData()));
    JSONObject logObject = new JSONObject();
    logObject.put("host", request.url().url().getHost());
    logObject.put("api", request.url().url().getPath());
    ArrayUtils.init();
    try {
      logEvent.startTimer("requestTime");
      // the "retry" query parameter picks the client
      if (!"false".equals(request.url().queryParameter("retry"))) {
        response = HttpClientProvider.defaultClient.newCall(request).execute();
      } else {
        response = HttpClientProvider.noRetryClient.newCall(request).execute();
      }
      // The whole body is read into a string before the time is taken, so requestTime covers the
      // download. dataSize counts characters, not bytes.
      String rawDataString = response.body().string();

      logObject.put("requestTime", System.currentTimeMillis() - startTime);
      logEvent.stopTimer("requestTime");
      logEvent.put("dataSize", rawDataString.length());
      logObject.put("dataSize", rawDataString.length());
      logEvent.put("code", response.code());
      logObject.put("code", response.code());
      JsonData jsonData = JsonData.create(rawDataString);

      // not for heartbeat requests
      if (!apiRequest.getRequestData().getRequestUrl().contains("lanling/app-heart")) {
        GlobalParams.getInstance().getCommonParams();
        apiRequest.getRequestData();
        if (jsonData.length() > 0) {
          jsonData.toString(4);
        }
      }

      logEvent.put("responseData", jsonData);

      logEvent.startTimer("processData");
      // The parser gets the status code, the raw text and the time elapsed in milliseconds.
      // Anything it throws is handled by the catch blocks below.
      T data = parser.parse(apiRequest, response.code(), rawDataString, System.currentTimeMillis() - startTime);
      logEvent.stopTimer("processData");

      // The event is logged before the null check, so it is sent whether or not parsing produced
      // data.
      NetworkLogClientProxy.getInstance().log(logEvent);

      // A FailData already set, for example by the parser, is kept. In this path callback.handle
      // is never called.
      if (data == null) {
        FailData failData = apiRequest.getFailData();
        if (failData == null) {
          failData = FailData.fromNullObject(apiRequest);
          apiRequest.setFailData(failData);
        }
        return null;
      }
      // a failure while reporting success still returns the parsed data
      result = data;
      logObject.put("requestTotalTime", System.currentTimeMillis() - startTime);
      logObject.put("state", "success");
      callback.handle(logObject);

      return data;
    } catch (AccessTokenExpiredException exp) {
      exp.printStackTrace();

      logEvent.stopTimer("requestTime");
      logEvent.put("error", "tokenExpired");
      logEvent.put("detail", Log.getStackTraceString(exp));

      NetworkLogClientProxy.getInstance().log(logEvent);

      logObject.put("state", "fail");
      logObject.put("error", "tokenExpired");
      logObject.put("detail", Log.getStackTraceString(exp));
      callback.handle(logObject);

      CrashReport.postCatchedException(exp);
      throw exp;
    } catch (SSLException | SocketTimeoutException | UnknownHostException | ConnectException exp) {
      exp.printStackTrace();
      try {
        if ("false".equals(request.url().queryParameter("retry"))) {
          HttpClientProvider.noRetryClient.connectionPool().evictAll();
        } else {
          HttpClientProvider.defaultClient.connectionPool().evictAll();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      String error;
      String detail;
      // For an unknown host, only the exception message is kept as detail; every other case keeps
      // the full stack trace.
      if (exp instanceof SocketTimeoutException) {
        error = "socket time out";
        detail = Log.getStackTraceString(exp);
      } else if (exp instanceof ConnectException) {
        error = "connect";
        detail = Log.getStackTraceString(exp);
      } else if (exp instanceof SSLException) {
        error = "ssl";
        detail = Log.getStackTraceString(exp);
      } else {
        error = "unknown host";
        detail = exp.getMessage();
      }
      logEvent.stopTimer("requestTime");
      logEvent.put("error", error);
      logEvent.put("detail", detail);

      NetworkLogClientProxy.getInstance().log(logEvent);

      logObject.put("state", "fail");
      logObject.put("error", error);
      logObject.put("detail", detail);
      callback.handle(logObject);

      CrashReport.postCatchedException(exp);
      // Replaces any earlier FailData. Control then falls to the final return, where result is
      // still null.
      FailData failData = FailData.fromException(apiRequest, exp);
      apiRequest.setFailData(failData);
    } catch (Exception exp) {
      exp.printStackTrace();

      logEvent.stopTimer("requestTime");
      logEvent.put("error", "exception");
      logEvent.put("detail", Log.getStackTraceString(exp));

      NetworkLogClientProxy.getInstance().log(logEvent);

      logObject.put("state", "fail");
      logObject.put("error", "exception");
      logObject.put("detail", Log.getStackTraceString(exp));
      callback.handle(logObject);

      CrashReport.postCatchedException(exp);
      FailData failData = FailData.fromException(apiRequest, exp);
      apiRequest.setFailData(failData);
    } finally {
      // The response is closed on every path, and an error while closing is printed and ignored.
      if (response != null) {
        try {
          response.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    // This line is reached only after one of the last two catch blocks. It returns null unless
    // result was set before callback.handle threw.
    return result;
  }
}

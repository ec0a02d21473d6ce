package app.jsbridge.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.jsbridge.core.api.ApiFailedCallback;
import app.jsbridge.core.api.ApiSucceedCallback;
import app.jsbridge.core.api.CallMethodTask;
import app.jsbridge.core.api.CallResult;
import app.jsbridge.core.api.CallbackContext;
import app.jsbridge.core.api.GetParamCallback;
import app.jsbridge.core.api.JsBridgeManager;
import app.jsbridge.core.api.JsCall;
import app.jsbridge.core.api.JsPlugin;
import app.jsbridge.core.api.PluginEntryManager;
import app.jsbridge.core.api.PluginFactory;
import app.jsbridge.plugin.PluginManager;
import app.jsbridge.core.service.IJsBridge;
import app.jsbridge.core.service.MonitorService;
import app.jsbridge.core.service.ServiceManager;
import app.jsbridge.core.util.Logger;
import app.jsbridge.core.view.IWebView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 提供与Webview交互的类
 */
public class WebViewBridge implements IJsBridge {
    /**
     * Holds plugin objects keyed by name, plus the lock and the context. It is null until init,
     * and the lifecycle methods skip their work while it is null.
     */
    public PluginEntryManager session;

    /**
     * Shared by all bridges. callMethod work runs here, so at most two such calls execute at once,
     * and never on the caller's thread.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(2);
    public IWebView webView;
    public WebViewBridge() {

    }

    /**
     * Must run before the other methods, since it creates the session that lifecycle forwarding,
     * getJsObject and addJsObject depend on.
     */
    @Override
    public void init(Context context, IWebView view) {
        JsBridgeManager mApiManager = JsBridgeManager.getInstance();
        mApiManager.init();

        this.session = new PluginEntryManager(context, view);
        this.webView = view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (session != null) {
            session.lock.readLock().lock();
            try {
                // Only JsPlugin entries receive the result; other objects stored through
                // addJsObject are skipped.
                for (Object obj : session.entries.values()) {
                    if (obj instanceof JsPlugin) {
                        ((JsPlugin) obj).onActivityResult(requestCode, resultCode, intent);
                    }
                }
            } finally {
                session.lock.readLock().unlock();
            }
        }

    }

    @Override
    public void onResume() {
        if (session != null) {
            // Plugins are called while the read lock is held, so the map can't be changed by a
            // writer during the loop.
            session.lock.readLock().lock();
            try {
                for (Object obj : session.entries.values()) {
                    if (obj instanceof JsPlugin) {
                        ((JsPlugin) obj).onResume();
                    }
                }
            } finally {
                session.lock.readLock().unlock();
            }
        }
    }

    @Override
    public void onPause() {
        if (session != null) {
            session.lock.readLock().lock();
            try {
                for (Object obj : session.entries.values()) {
                    if (obj instanceof JsPlugin) {
                        ((JsPlugin) obj).onPause();
                    }
                }
            } finally {
                session.lock.readLock().unlock();
            }
        }
    }

    @Override
    public void onDestroy() {
        JsBridgeManager mApiManager = JsBridgeManager.getInstance();
        ArrayList<JsCall> tailCalls = mApiManager.tailCalls;
        // Tail calls run once, each with an empty second argument. The list is then cleared and
        // set to null, so a later destroy skips this block.
        if (tailCalls != null) {
            // 执行尚未完成的调用
            for (JsCall call : tailCalls) {
                JsBridgeManager.startCall(call, "");
                Logger.info("JsBridge", "excute TailJSBridge : " + call.objectName + " : " + call.methodName);
            }
            mApiManager.tailCalls.clear();
            mApiManager.tailCalls = null;
        }

        // Precondition: init has run, since session is dereferenced here directly.
        session.lock.readLock().lock();
        try {
            for (Object obj : session.entries.values()) {
                if (obj instanceof JsPlugin) {
                    ((JsPlugin) obj).onDestroy();
                }
            }
        } finally {
            session.lock.readLock().unlock();
        }
        // Plugins are told to destroy first, and only then is the map emptied and the context
        // dropped under the write lock. With context null, getJsObject returns null from then on.
        session.lock.writeLock().lock();
        try {
            session.entries.clear();
            session.context = null;
        } finally {
            session.lock.writeLock().unlock();
        }

    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        if (session != null) {
            session.lock.readLock().lock();
            try {
                for (Object obj : session.entries.values()) {
                    if (obj instanceof JsPlugin) {
                        ((JsPlugin) obj)
                                .onScrollChanged(x, y, oldX, oldY);
                    }
                }
            } finally {
                session.lock.readLock().unlock();
            }
        }

    }

    /**
     * Returns the stored object for key, creating a plugin through PluginFactory on first request.
     * It returns null before init, after onDestroy, or when the factory yields nothing.
     */
    @Override
    public Object getJsObject(String key) {
        if (session == null) {
            return null;
        }

        Object obj;

        if (session.context == null) {
            return null;
        }

        session.lock.readLock().lock();
        try {
            obj = session.entries.get(key);
        } finally {
            session.lock.readLock().unlock();
        }

        if (obj == null) {
            session.lock.writeLock().lock();
            try {

                // The read lock was released before the write lock was taken, so the key is
                // checked again. Another thread may have stored it in between, and that object is
                // returned instead of creating a second one.
                if (session.entries.get(key) == null) {
                    JsPlugin tmp = PluginFactory.createPlugin(key, session.context, session.webView);
                    // A null from the factory stores nothing, so the next request for the same key
                    // tries again.
                    if (tmp != null) {
                        session.entries.put(key, tmp);
                        obj = tmp;
                    }
                } else {
                    obj = session.entries.get(key);
                }
            } finally {
                session.lock.writeLock().unlock();
            }
        }

        return obj;
    }

    @Override
    public void addJsObject(String key, Object obj) {
        // Overwrites any existing entry for key, and does nothing before init.
        if (session != null) {
            session.lock.writeLock().lock();
            try {
                session.entries.put(key, obj);
            } finally {
                session.lock.writeLock().unlock();
            }
        }
    }

    /**
     * Runs the runnable at once when already on the main looper, and otherwise posts it to the web
     * view's view. With no web view the runnable is dropped, and any Throwable is printed rather
     * than thrown.
     */
    public static void runOnMainThread(WebViewBridge host,final Runnable runnable) {
        try {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                runnable.run();
            } else if (host.webView != null) {
                host.webView.getView().post(runnable);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void loadUrl(final String url) {
        if (webView == null) {
            Logger.error("JsBridge", "cannot load for [webview=null]");
            return;
        }
        webView.loadUrl(url);
    }

    /**
     * Prepares a string for use inside a single-quoted JavaScript literal. Backslashes are doubled
     * first so the ones added later are not doubled again; e.g. a'b\c becomes a'b\\c, then
     * a\'b\\c.
     */
    public static String escapeJs(WebViewBridge host,String str) {
        str = str.replace("\\", "\\\\");
        if (str.contains("\u2028")) {
            try {
                str = str.replace("\u2028", "\\u2028");
            } catch (Exception e) {
                // ignore
            }
        }

        if (str.contains("\u2029")) {
            try {
                str = str.replace("\u2029", "\\u2029");
            } catch (Exception e) {
                // ignore
            }
        }

        // Quotes are escaped last; done before the backslash step, their escape would be doubled.
        str = str.replace("'", "\\'");
        return str;
    }

    /**
     * Builds a javascript: URL that calls onSuccess or onFailure on window.__windvane__, but only
     * if both exist. id and data go in raw between single quotes, so callers must pass them
     * already escaped, e.g. through escapeJs.
     */
    public static String buildCallbackScript(WebViewBridge host,boolean success, String id,
                                             String data) {
        if (success) {
            return "javascript:window.__windvane__&&window.__windvane__.onSuccess&&window.__windvane__.onSuccess('" + id + "','"
                    + data + "');";
        } else {
            return "javascript:window.__windvane__&&window.__windvane__.onFailure&&window.__windvane__.onFailure('" + id + "','"
                    + data + "');";
        }
    }
    @Override
    /**
     * 事件
     */
    public void fireEvent(String type, String data) {
        IWebView webview = webView;
        if (webview == null) {
            Logger.error("JsBridge", "cannot fireEvent for [webview=null]");
            return;
        }
        Logger.debug("WVCallBackContext", "call fireEvent " );
        // Plugin handlers see the event first as request 3013, with the type as API name and data
        // as the argument. The result is ignored, and the script below is still sent.
        PluginManager.getInstance().dispatch(3013, null, type, data);

        // %%s survives formatting as a literal %s, and the last %s receives null. So for type
        // ready, callStr is window.WindVane && window.WindVane.fireEvent('ready', '%s', null), and
        // the remaining %s is left for CallbackContext.fireEvent along with data.
        String callStrTemplate = "window.WindVane && window.WindVane.fireEvent('%s', '%%s', %s);";
        String callStr = String.format(callStrTemplate, type, null);
        CallbackContext.fireEvent(webview, callStr, data);
    }
    @Override
    public void hybridCall(IWebView webview, String url) {
        if (webView == null) {
            Logger.error("JsBridge", "cannot load for [webview=null]");
            return;
        }
        JsBridgeManager mApiManager = JsBridgeManager.getInstance();

        if (Logger.debugEnabled) {
            Logger.debug("JsBridge", "hybridCall: url=" + url);
        }
        if (!mApiManager.apiInitialized) {
            Logger.warn("JsBridge", "jsbridge is not initApi.");
            return;
        }

        // 格式: hybrid://objectName:token/methodName?params
        JsCall call = null;
        if (url != null && url.startsWith("hybrid://")) {
            try {
                call = new JsCall();
                int classIndex = url.indexOf(':', 9);
                call.objectName = url.substring(9, classIndex);
                int actionIndex = url.indexOf('/', classIndex);
                call.token = url.substring(classIndex + 1, actionIndex);
                int paramIndex = url.indexOf('?', actionIndex);
                // Without a '?', indexOf returns -1 and the whole rest becomes the method name. A
                // URL ending in '?' gets params {}.
                if (paramIndex > 0) {
                    call.methodName = url.substring(actionIndex + 1, paramIndex);
                    call.params = url.substring(paramIndex + 1);
                    if (TextUtils.isEmpty(call.params)) {
                        call.params = "{}";
                    }
                } else {
                    call.methodName = url.substring(actionIndex + 1);
                }

                if (call.objectName.length() > 0 &&
                        call.token.length() > 0 &&
                        call.methodName.length() > 0) {
                    // call is ok
                } else {
                    call = null;
                }
            } catch (StringIndexOutOfBoundsException e) {
                call = null;
            }
        }

        if (call == null) {
            Logger.warn("JsBridge", "url format error and call canceled. url=" + url);
        } else {
            call.webView = webview;
            String pageUrl = webview.getUrl();
            boolean error = false;
            try {
                // Params that fail to parse as JSON are reported to the monitor service, when one
                // is present. The report carries the page URL, the error message, the params and
                // object.method.
                JSON.parse(call.params);
            } catch (Throwable e) {
                error = true;
                MonitorService errorMonitor = ServiceManager.getInstance().getService(MonitorService.class, true);
                if (errorMonitor != null && errorMonitor.getMonitor() != null) {
                    errorMonitor.getMonitor().onFailure(pageUrl, e.getMessage(), call.params,
                            call.objectName + "." + call.methodName);
                }
            }

            // On a parse failure, the page's WindVane.getParam is evaluated with the escaped token
            // and its result goes to GetParamCallback. Otherwise a CallMethodTask runs the call
            // directly.
            if (error) {
                webview.evaluateJavascript(String.format("javascript:window.WindVane&&window.WindVane.getParam('%s');", escapeJs(this, call.token)), new GetParamCallback(mApiManager, call, pageUrl));
            } else {
                new CallMethodTask(mApiManager, call, pageUrl).execute();
            }
        }
    }

    /**
     * Runs a call named objectName.methodName on the shared executor, using id as token and
     * passing errId on to JsBridgeManager.callMethod.
     */
    @Override
    public void callMethod(String apiName, String paramJson, String id, final String errId) {
        final JsCall call = new JsCall();
        String[] params = apiName.split("\\.");
        // The name must split into exactly two parts: tab.open works, while tab or a.b.c fails
        // with HY_NO_HANDLER through a CallbackContext error for id. Because split drops trailing
        // empty parts, tab. also fails, while .open passes with an empty objectName.
        if (params == null || params.length != 2) {
            final CallResult result = new CallResult();
            result.setResult("HY_NO_HANDLER");
            new CallbackContext(webView, id, "", "", null, null).error(result);
            return;
        }
        call.objectName = params[0];
        call.methodName = params[1];
        call.webView = webView;
        call.token = id;
        call.params = paramJson;
        // Null or empty params become {}.
        if (TextUtils.isEmpty(paramJson)) {
            call.params = "{}";
        }
        call.succeedCallback = new ApiSucceedCallback() {
        };
        call.failedCallback = new ApiFailedCallback() {
        };

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                JsBridgeManager.getInstance().callMethod(call, errId);
            }
        };

        // The call runs on a pool thread, so this method returns before it finishes.
        executor.submit(runnable);
    }

}

/*
 * Catches uncaught exceptions once installed as the default handler. It packs the crash time,
 * message, stack trace, thread, app version and device build fields into a Bundle and tracks them
 * as an "s_error" analytics event. It then shows a long toast, pauses, and either passes the crash
 * to the handler held in defaultHandler or, when that is null, ends its own process.
 */
package app.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import e.i0.app.init.ToastHelper;
import app.request.EventRequestFactory;
import app.util.CommonUtils;
import display.AnalyticsManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * AppInitializer installs this shared instance as the default uncaught exception handler.
     */
    public static CrashHandler instance = new CrashHandler();
    /**
     * Holds the handler that was the default before this one was installed; null means
     * uncaughtException ends the process itself instead of chaining.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        long currentTime = System.currentTimeMillis();
        String formattedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(currentTime));
        StackTraceElement[] elements = ex.getStackTrace();
        String stackTraceInfo = "";
        // Frames are appended in order using each element's toString, with nothing placed between
        // them.
        for (StackTraceElement element : elements) {
            stackTraceInfo += element;
        }
        Bundle params = EventRequestFactory.createBundle("currentTime", formattedTime);
        params.putString("message", ex.getMessage());
        params.putString("stackTrace", stackTraceInfo);
        params.putString("Thread", t.toString());
        Context context = CommonUtils.getAppContext();
        String appVersionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null PackageInfo makes the name null, while a failed lookup keeps the empty
            // string.
            appVersionName = packageInfo == null ? null : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the version name stays empty
        }
        params.putString("appVersion", appVersionName);
        context = CommonUtils.getAppContext();
        // -1 is reported when the version code cannot be read.
        int appVersionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                appVersionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the version code stays -1
        }
        params.putInt("appVersionCode", appVersionCode);
        params.putString("Manufacturer", Build.MANUFACTURER);
        params.putString("Model", Build.MODEL);
        params.putString("Brand", Build.BRAND);
        params.putString("Product", Build.PRODUCT);
        params.putString("Hardware", Build.HARDWARE);
        params.putString("Board", Build.BOARD);
        params.putString("BuildID", Build.DISPLAY);
        params.putString("androidVersion", Build.VERSION.RELEASE);
        params.putInt("AndroidSDK", Build.VERSION.SDK_INT);
        AnalyticsManager.getInstance().trackEvent("s_error", params);
        ToastHelper.getInstance().showToast("很抱歉，程序异常即将退出！", true);
        // The pause comes after the event is tracked and the toast requested, and before the
        // process is handed off or killed.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Chaining keeps whatever the earlier handler does with the crash; without one,
        // killProcess followed by System.exit(0) ends the app directly.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
}

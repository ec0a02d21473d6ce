/*
 * Sets up the app's SDKs and global hooks in two phases. initiateSync initializes
 * e.r.c.a.OaidHelper, prepares the user session, installs HTTP interceptors and error routing,
 * starts Bugly crash reporting, chains CrashHandler in front of the previous default handler,
 * registers IM observers and builds the Fresco image pipeline. initiateAsync loads the emoji font,
 * finishes async user data, creates the OSS upload client, wires the call manager with a one-time
 * FaceUnity setup, and prepares notification channels. Each phase times its steps as stages of a
 * LogEvent reported to AppPerformanceLogClient, and the memoryTrimmer registry is shared between
 * the Fresco pipeline and onTrimMemory.
 */
package app.init;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.drawee.view.SimpleDraweeView;
import com.faceunity.wrapper.faceunity;
import com.tencent.bugly.crashreport.CrashReport;
import com.obvovik.base.AppConfig;
import com.obvovik.base.log.AppPerformanceLogClient;
import com.obvovik.lanling.feature.voicecall.data.CallData;
import com.obvovik.lanling.feature.voicecall.listener.CallLifecycleListener;
import com.obvovik.lanling.log.NetworkLogClient;
import com.obvovik.net.log.NetworkLogClientProxy;

import app.crash.CrashHandler;
import app.config.wechat.EmojiFontLoader;
import chat.messages.NimServiceKt;
import app.login.profile.UserExtraUpdater;
import app.push.ServerPushProxy;
import app.image.NetworkFetchProducer;
import app.image.cache.MemoryCacheParamsSupplier;
import app.init2.NotificationChannelInitializer;
import network.NetworkErrorHandler;
import app.network.NetworkInterceptorImpl;
import network.PermissionInterceptor;

import e.i0.app.init.MemoryTrimListener;
import e.i0.app.config.ApiUrls;
import base.http.ErrorRouter;
import base.http.config.HttpClientConfig;
import base.http.interceptor.HttpInterceptor;
import app.upload.OssUploader;
import app.user.UserSession;
import app.user.UserManager;

import app.request.EventRequestFactory;
import app.util.CommonUtils;

import display.AnalyticsManager;
import display.DebugFlags;
import lib.core.base.runtime.log.LogEvent;
import core.http.HttpConfigHolder;
import core.lifecycle.ComponentCallbacksSupport;
import e.i0.app.init.Initializer;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import io.agora.capture.video.camera.CameraVideoManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Locale;

import memory.TrimmableRegistry;

import app.network.request.HttpClientProvider;
import app.network.interceptor.InterceptorProxy;
import net.interceptor.InterceptorRegistry;

import app.av.agora.AgoraHub;
import app.av.agora.CallManager;
import app.av.agora.SingletonHolder;
import app.av.call.preprocess.CallPreprocessor;
import app.av.rtc.proxy.AgoraCallProxy;

import okhttp3.OkHttpClient;

public class AppInitializer implements Initializer, ComponentCallbacksSupport, MemoryTrimListener {
    public final Application application;
    /**
     * The same registry is handed to the Fresco pipeline in initiateSync, so trim requests from
     * onTrimMemory go through the registry Fresco was configured with.
     */
    public final TrimmableRegistry memoryTrimmer = new TrimmableRegistry();
    /**
     * Passed into SdkInitializer.initSdks during initiateSync.
     */
    public final boolean debuggable;

    public AppInitializer(Application application, boolean debuggable) {
        this.application = application;
        this.debuggable = debuggable;
    }

    @Override
    public void initiateAsync(Context context) {
        // Each startStage/endStage pair times one named step; total-time wraps all of them, and
        // the finished event is sent to AppPerformanceLogClient at the end of the method.
        LogEvent logEvent = new LogEvent("init-async");
        logEvent.startStage("total-time");

        logEvent.startStage("init-emoji");
        androidx.emoji.text.EmojiCompat.init(new EmojiFontLoader(context));
        logEvent.endStage("init-emoji");

        logEvent.startStage("init-userdata");
        UserSession.instance.initiateAsync(context);
        logEvent.endStage("init-userdata");

        logEvent.startStage("init-qiniu");
        // OSS logging follows DebugFlags.debugEnabled, not the debuggable field passed to the
        // constructor.
        if (DebugFlags.debugEnabled) {
            OSSLog.enableLog();
        } else {
            OSSLog.disableLog();
        }
        // With 10 * 1000 ms, connection and socket timeouts are 10 seconds each; the client also
        // allows at most 5 concurrent requests and one retry after an error.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(10 * 1000);
        conf.setSocketTimeout(10 * 1000);
        conf.setMaxConcurrentRequest(5);
        boolean enableHttpDns;
        // This is read after UserSession.initiateAsync above, so HTTP DNS follows the
        // current user's setting.
        enableHttpDns = UserSession.instance.isHttpDnsEnabled();
        conf.setHttpDnsEnable(enableHttpDns);
        conf.setMaxErrorRetry(1);
        // Requests are signed through OssCredentialSigner, and the resulting client is stored in
        // OssUploader for later uploads.
        OssCredentialSigner ossCredentialSigner = new OssCredentialSigner(this);
        String endpoint = AppConfig.aliyunOssEndpoint();
        OssUploader.INSTANCE.setOssClient(new OSSClient(context, endpoint, ossCredentialSigner, conf));
        logEvent.endStage("init-qiniu");

        logEvent.startStage("init-agora");
        // The call manager gets its proxy and its lifecycle listener before the hub's pending
        // action is set and before the camera video manager is attached further down.
        CallManager callManager = CallManager.instance;
        CallLifecycleListener callLifecycleListener = CallLifecycleListener.Companion.getInstance();
        callManager.setMProxy(new AgoraCallProxy());
        callManager.setApplicationCallLifecycleListener(callLifecycleListener);
        AgoraHub agoraHub = SingletonHolder.hub;
        agoraHub.setPendingAction(CallData.INSTANCE.getSConsumer());
        // one-time FaceUnity setup
        if (!com.faceunity.nama.FURenderer.isLibInit) {
            // isLibInit is set from fuIsLibraryInit() below, so a failed setup leaves it false and
            // this block runs again on the next call.
            long startTime = System.currentTimeMillis();
            faceunity.fuCreateEGLContext();
            faceunity.fuSetLogLevel(3);
            com.faceunity.nama.FURenderer.setLogLevel(3);
            Object[] deviceInfo = new Object[1];
            // Builds one comma-separated device description, which is logged through
            // FURenderer.logInfo before setup.
            StringBuilder builder = EventRequestFactory.newStringBuilder("Manufacturer: ").append(Build.MANUFACTURER).append(", Model: ")
                    .append(Build.MODEL).append(", Brand: ").append(Build.BRAND).append(", Product: ")
                    .append(Build.PRODUCT).append(", Hardware: ").append(Build.HARDWARE).append(", Board: ")
                    .append(Build.BOARD).append(", Build ID: ").append(Build.DISPLAY).append(", Screen Width: ")
                    .append(application.getResources().getDisplayMetrics().widthPixels).append(", Screen Height: ")
                    .append(application.getResources().getDisplayMetrics().heightPixels).append(", Language: ")
                    .append(Locale.getDefault().getLanguage()).append(", Android Version: ")
                    .append(Build.VERSION.RELEASE).append(", Android SDK: ").append(Build.VERSION.SDK_INT)
                    .append(", Supported ABIs: ").append(Arrays.toString(Build.SUPPORTED_ABIS)).append(", Main ABI: ");
            // The main ABI is the last path segment of nativeLibraryDir; for example, a directory
            // ending in /lib/arm64 yields arm64.
            String nativeLibraryDir = application.getApplicationInfo().nativeLibraryDir;
            // These GL queries sit between fuCreateEGLContext and fuReleaseEGLContext; glGetString
            // only returns values while a GL context is current.
            StringBuilder builderWithApp = builder.append(nativeLibraryDir.substring(nativeLibraryDir.lastIndexOf(File.separatorChar)
                    + 1)).append(", GL Vendor: ").append(GLES20.glGetString(7936)).append(", GL Renderer: ")
                    .append(GLES20.glGetString(7937)).append(", GL Version : ").append(GLES20.glGetString(7938))
                    .append(", App Name: ")
                    .append(application.getPackageManager().getApplicationLabel(application.getApplicationInfo()))
                    .append(", App Package Name: ").append(application.getPackageName()).append(", App VersionName: ");
            // versionName stays null if PackageInfo is null, so the text "null" is appended; it
            // becomes an empty string if the lookup throws.
            String versionName = null;
            try {
                PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
                if (packageInfo != null) {
                    versionName = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException exception) {
                versionName = "";
            }
            StringBuilder builderWithVersion = builderWithApp.append(versionName).append(", App VersionCode: ");
            // -1 is logged when the version code cannot be read.
            int versionCode = -1;
            try {
                PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
                if (packageInfo != null) {
                    versionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException exception) {
                // the version code stays -1
            }
            deviceInfo[0] = builderWithVersion.append(versionCode).toString();
            com.faceunity.nama.FURenderer.logInfo("FURenderer", "device info: {%s}", deviceInfo);
            com.faceunity.nama.FURenderer.logInfo("FURenderer", "fu nama sdk version %s", faceunity.fuGetVersion());
            faceunity.fuSetup(new byte[0], com.faceunity.nama.FURenderer.getAuthPack());
            // A return value of 1 from fuIsLibraryInit() counts as initialized; this result
            // decides whether the setup block runs on later calls.
            boolean libraryInitialized = faceunity.fuIsLibraryInit() == 1;
            com.faceunity.nama.FURenderer.isLibInit = libraryInitialized;
            com.faceunity.nama.FURenderer.logInfo("FURenderer", "setup. isLibInit: %s", libraryInitialized);
            com.faceunity.nama.FURenderer.logInfo("FURenderer", "load aiFaceProcessor. isLoaded: %s",
                    com.faceunity.nama.FURenderer.loadAIModel(application, "model/ai_face_processor_lite.bundle", 1024));
            // The EGL context is released only after setup and model loading finish; the cost log
            // measures from startTime to this point.
            faceunity.fuReleaseEGLContext();
            com.faceunity.nama.FURenderer.logDebug("FURenderer", "setup cost %dms", (int) (System.currentTimeMillis() - startTime));
        }
        agoraHub.setCameraVideoManager(new CameraVideoManager(application, new CallPreprocessor(application)));
        // A stored pending action runs only if one exists, and only after the camera video manager
        // has been attached.
        Runnable loginRunnable = SingletonHolder.INSTANCE.getPendingAction();
        if (loginRunnable != null) {
            loginRunnable.run();
        }
        logEvent.endStage("init-agora");

        logEvent.startStage("init-notification-data");
        NotificationChannelInitializer.INSTANCE.initiateAsync(context);
        logEvent.endStage("init-notification-data");

        logEvent.endStage("total-time");
        AppPerformanceLogClient.getInstance().logEvent(logEvent);
    }

    @Override
    public void initiateSync(Context context) {
        LogEvent logEvent = new LogEvent("init-sync");
        logEvent.startStage("total-time");

        logEvent.startStage("init-oaid");
        e.r.c.a.OaidHelper.init(application);
        logEvent.endStage("init-oaid");

        logEvent.startStage("init-userdata");
        // These are assigned before UserSession.initiateSync runs, so the URL and the extra-info
        // listener are already in place during that call.
        UserManager.basicUrl = ApiUrls.usersBasicInfoUrl;
        UserSession.instance.userExtraListener = new UserExtraUpdater();
        UserSession.instance.initiateSync(context);
        logEvent.endStage("init-userdata");
        logEvent.startStage("request");

        SdkInitializer.initSdks(context, true, debuggable);

        // The network hooks are plain static assignments: the HTTP interceptor, permission
        // interceptor, token refresh URL, error handler, server push proxy, URL prefix callback
        // and network log client. Each assignment replaces whatever was set there before.
        InterceptorRegistry.interceptor = new HttpInterceptor();
        InterceptorProxy.delegate = new PermissionInterceptor();
        HttpClientConfig.refreshUrl = ApiUrls.refreshTokenUrl;
        // A method reference is stored, so errors routed through ErrorRouter call
        // NetworkErrorHandler.Companion.handle.
        ErrorRouter.errorHandler = NetworkErrorHandler.Companion::handle;
        CommonUtils.serverPushPoxy = new ServerPushProxy();
        HttpConfigHolder.getInstance().customPrefixCallback = new NetworkInterceptorImpl();
        NetworkLogClientProxy.logClient = NetworkLogClient.lazyInstance.getValue();
        logEvent.endStage("request");

        logEvent.startStage("init-request");
        logEvent.endStage("init-request");

        logEvent.startStage("init-bugly");
        // The Bugly strategy turns on ANR traces, takes the device id from AnalyticsManager and
        // the model from Build.DEVICE, and reports the channel from DebugFlags; all-thread stacks
        // are enabled and the device is not marked for development.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setEnableCatchAnrTrace(true);
        strategy.setDeviceID(AnalyticsManager.getInstance().getDeviceId());
        strategy.setDeviceModel(Build.DEVICE);
        String appId = AppConfig.buglyAppId();
        CrashReport.initCrashReport(context, appId, DebugFlags.getChannel(), strategy);
        CrashReport.setAllThreadStackEnable(context, true, true);
        CrashReport.setIsDevelopmentDevice(context, false);
        logEvent.endStage("init-bugly");

        logEvent.startStage("init-BlockCanary");
        e.r.d.a.BlockMonitor.start();
        Log.i("BlockCanary-no-op", "start");
        logEvent.endStage("init-BlockCanary");

        CrashHandler crashHandler = CrashHandler.instance;
        // The previous default handler must be read before setDefaultUncaughtExceptionHandler;
        // read afterwards, it would be CrashHandler itself, and a crash would make the handler
        // call itself.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        logEvent.startStage("init-im");
        NimServiceKt.registerNimObservers();
        logEvent.endStage("init-im");

        logEvent.startStage("init-fresco");
        // The shared OkHttpClient from HttpClientProvider backs Fresco's network fetcher.
        OkHttpClient httpClient = HttpClientProvider.client;
        // The small and main disk caches both live in the app cache directory under separate names
        // with the same limits: 134217728 bytes (128 MiB) normally, 67108864 (64 MiB) on low disk
        // space and 25165824 (24 MiB) on very low disk space.
        DiskCacheConfig.Builder smallDiskCacheBuilder = DiskCacheConfig.newBuilder(context);
        smallDiskCacheBuilder.setBaseDirectoryPath(context.getApplicationContext().getCacheDir());
        smallDiskCacheBuilder.setBaseDirectoryName("frescoSmallDiskCache");
        smallDiskCacheBuilder.setMaxCacheSize(134217728L);
        smallDiskCacheBuilder.setMaxCacheSizeOnLowDiskSpace(67108864L);
        smallDiskCacheBuilder.setMaxCacheSizeOnVeryLowDiskSpace(25165824L);
        DiskCacheConfig smallDiskCacheConfig = smallDiskCacheBuilder.build();
        DiskCacheConfig.Builder diskCacheBuilder = DiskCacheConfig.newBuilder(context);
        File cacheDir = context.getApplicationContext().getCacheDir();
        diskCacheBuilder.setBaseDirectoryPath(cacheDir);
        diskCacheBuilder.setBaseDirectoryName("frescoMainDiskCache");
        diskCacheBuilder.setMaxCacheSize(134217728L);
        diskCacheBuilder.setMaxCacheSizeOnLowDiskSpace(67108864L);
        diskCacheBuilder.setMaxCacheSizeOnVeryLowDiskSpace(25165824L);
        DiskCacheConfig diskCacheConfig = diskCacheBuilder.build();
        // The fetcher is also stored in CommonUtils.flagsConfig, so the same instance can be
        // reached outside this method.
        CommonUtils.flagsConfig = new NetworkFetchProducer(httpClient);
        ImagePipelineConfig.Builder pipelineConfigBuilder = ImagePipelineConfig.newBuilder(context);
        pipelineConfigBuilder.setNetworkFetcher(CommonUtils.flagsConfig);
        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888 and drops alpha,
        // halving decoded bitmap memory.
        pipelineConfigBuilder.setBitmapsConfig(Bitmap.Config.RGB_565);
        // Bitmap memory cache limits come from MemoryCacheParamsSupplier, which is given the
        // ActivityManager.
        pipelineConfigBuilder.setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)));
        pipelineConfigBuilder.setSmallImageDiskCacheConfig(smallDiskCacheConfig);
        pipelineConfigBuilder.setMainDiskCacheConfig(diskCacheConfig);
        // Handing memoryTrimmer to Fresco here is what lets onTrimMemory reach the image pipeline.
        pipelineConfigBuilder.setMemoryTrimmableRegistry(memoryTrimmer);
        pipelineConfigBuilder.setResizeAndRotateEnabledForNetwork(true);
        ImagePipelineConfig pipelineConfig = pipelineConfigBuilder.build();
        // Fresco setup with the pipeline config above
        Fresco.initialize(context, pipelineConfig, null, false);
        logEvent.endStage("init-fresco");

        logEvent.endStage("total-time");
        AppPerformanceLogClient.getInstance().logEvent(logEvent);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onTrimMemory(int level) {
        // Maps system trim levels to Fresco trim types: the three RUNNING levels map to
        // OnCloseToDalvikHeapLimit, UI_HIDDEN to OnAppBackgrounded, and COMPLETE, MODERATE and
        // BACKGROUND to OnSystemLowMemoryWhileAppInForeground. Any other level is ignored; for
        // example, TRIM_MEMORY_UI_HIDDEN trims with OnAppBackgrounded.
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                memoryTrimmer.trim(MemoryTrimType.OnCloseToDalvikHeapLimit);
                break;
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                memoryTrimmer.trim(MemoryTrimType.OnAppBackgrounded);
                break;
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                memoryTrimmer.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
                break;
        }
    }
}

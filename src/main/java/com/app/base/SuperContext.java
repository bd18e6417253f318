/*
 * Application subclass that runs app-wide setup once per process. It hands itself to ActUtil,
 * replaces the default uncaught-exception handler, starts the crash reporter, and plants a Timber
 * debug tree only in debug builds. It then configures the event bus, the OkGo HTTP client,
 * LitePal, refresh-layout defaults, the image picker and the web view settings. The crash handler
 * chains: collectExceptionInfo logs the app version and stack trace through Timber, then the
 * previous default handler receives the same exception. strictMode applies thread and VM policies
 * only when passed true.
 */
package com.app.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;

import com.app.library.http.OkGoManager;
import com.app.library.throwable.BuglyManager;
import com.app.library.utils.ActUtil;
import com.app.library.utils.AppUtil;
import com.app.library.utils.PhotoUtil;
import com.app.library.widget.webview.WebConfig;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Properties;

import org.litepal.LitePal;

import timber.log.Timber;

public class SuperContext extends MultiDexApplication {
    /**
     * Captured in onCreate before the replacement is installed; if it is null, an uncaught
     * exception is only logged and nothing else handles it.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Thread.UncaughtExceptionHandler mCrashHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            collectExceptionInfo(getApplicationContext(), e);
            if (mDefaultHandler != null) mDefaultHandler.uncaughtException(t, e);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        ActUtil.getInstance().setApplication(this);
        // Computed once and passed to both the Timber setup and the OkGo setup, so they follow the
        // same build flag.
        boolean isDebug = AppUtil.isAppDebug(this);
        // The handler logs through Timber, then hands the crash on to the handler it replaces.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(mCrashHandler);
        BuglyManager.getInstance().initCrashReport(this, "YOUR_BUGLY_APP_ID");
        if (isDebug) {
             Timber.plant(new Timber.DebugTree());
        }
        // With lifecycleObserverAlwaysActive(false), lifecycle-bound observers receive events only
        // while their owner is active, and autoClear(true) lets the bus drop an event channel once
        // it has no observers.
        LiveEventBus
                .config()
                .setContext(this)
                .lifecycleObserverAlwaysActive(false)
                .autoClear(true);
        OkGoManager.getInstance().initOkGo(this, isDebug);
        LitePal.initialize(this);
        initRefreshView();
        PhotoUtil.getInstance().initImagePicker();
        WebConfig.init(this);

    }

    private void initRefreshView() {
        //全局设置（优先级最低）
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Runs each time a layout without its own header is built, so it also sets that
                // layout's primary colours to green on white.
                layout.setPrimaryColorsId(android.R.color.holo_green_light, android.R.color.white);
                return new MaterialHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            @NonNull
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    /**
     * Thread violations (slow calls, disk, network) are only logged, but penaltyDeath on the VM
     * policy kills the process on a leaked activity, SQLite object or unclosed closable.
     */
    private void strictMode(boolean isOpen) {
        if (isOpen) {
            StrictMode.ThreadPolicy.Builder threadPolicy = new StrictMode.ThreadPolicy.Builder()
                    .detectCustomSlowCalls()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog();
            StrictMode.setThreadPolicy(threadPolicy.build());
            StrictMode.VmPolicy.Builder vmPolicy = new StrictMode.VmPolicy.Builder()
                    .detectActivityLeaks()
                    .detectLeakedSqlLiteObjects()
                    .detectLeakedClosableObjects()
                    .penaltyLog()
                    .penaltyDeath();
            StrictMode.setVmPolicy(vmPolicy.build());
        }
    }

    private static void collectExceptionInfo(Context context, Throwable ex) {
        Properties infos = new Properties();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is written as the text null rather than failing the
                // format.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = Integer.toString(pi.versionCode);
                infos.put("VERSION_NAME", String.format("版本名：%s", versionName));
                infos.put("VERSION_CODE", String.format("版本号：%s", versionCode));
            }
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            // Closing the PrintWriter flushes it, so the StringWriter holds the complete trace
            // before it is read.
            printWriter.close();
            String result = writer.toString();
            infos.put("EXCEPTION", String.format("异常信息：%s", result));
            Timber.e(infos.getProperty("VERSION_NAME"));
            Timber.e(infos.getProperty("VERSION_CODE"));
            Timber.e(infos.getProperty("EXCEPTION"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

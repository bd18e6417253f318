/*
 * Two independent operations: update decides whether the configured version is newer than the
 * installed one and hands the answer plus a VersionDialog to the caller; download streams an APK
 * into the cache directory on OkHttp's thread while posting progress, success and errors to the
 * main thread. The only shared state is the static path, set after each completed save. Every
 * posted callback checks the Call's cancel flag first, so cancelling suppresses callbacks still
 * queued.
 */
package com.app.library.update;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.app.library.update.version.VersionCallback;
import com.app.library.update.version.VersionConfig;
import com.app.library.update.version.VersionDialog;
import com.app.library.utils.AppUtil;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Desc: 版本更新：检测新版本，下载安装包<br>
 */
public class UpdateHelper {

    // 最近一次下载完成的安装包路径
    private static String sPath;

    /**
     * Null until a download finishes in this process.
     */
    public static String getPath() {
        return sPath;
    }

    /**
     * 比较配置中的版本和当前应用版本，把结果和更新弹框交给回调
     */
    public static void update(Activity activity, VersionConfig config, VersionCallback callback) {
        boolean newer;
        // VERSION_NAME compares dotted names segment by segment; any other method compares integer
        // version codes.
        if (config.getMethod() == VersionConfig.Builder.Method.VERSION_NAME) {
            newer = compareVersionName(config.getVersionName(), AppUtil.getAppVersionName(activity)) > 0;
        } else {
            newer = config.getVersionCode() > AppUtil.getAppVersionCode(activity);
        }
        // A VersionDialog is constructed even when newer is false.
        callback.callBack(newer, new VersionDialog(activity, config));
    }

    /**
     * 下载安装包到缓存目录，回调在主线程；返回的Call可用于取消（取消后不再回调）
     */
    public static Call download(Context context, String apkUrl, final DownloadListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // A null or unparseable URL calls onError synchronously on the caller's thread and returns
        // null instead of a Call.
        HttpUrl url = apkUrl == null ? null : HttpUrl.parse(apkUrl);
        if (url == null) {
            listener.onError("下载地址无效");
            return null;
        }
        // Falls back to internal cache when getExternalCacheDir returns null.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // Fixed name, so each download replaces the previous update.apk.
        final File apk = new File(new File(dir, "update"), "update.apk");
        // Uses the client OkGo was configured with.
        Call call = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    // A non-2xx status or missing body counts as failure; finally still closes the
                    // response.
                    if (!response.isSuccessful() || body == null) {
                        fail(call);
                        return;
                    }
                    save(body, apk, call);
                    // Set on the OkHttp thread before posting, so getPath returns the new path
                    // even when cancellation suppresses onSuccess.
                    sPath = apk.getAbsolutePath();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!call.isCanceled()) listener.onSuccess(sPath);
                        }
                    });
                } catch (IOException e) {
                    fail(call);
                } finally {
                    response.close();
                }
            }

            // 写入临时文件，完成后改名
            private void save(ResponseBody body, File target, Call call) throws IOException {
                // Writing to a .tmp sibling means target only ever holds a fully written file; an
                // interrupted copy leaves only the .tmp.
                File tmp = new File(target.getPath() + ".tmp");
                if (!target.getParentFile().exists() && !target.getParentFile().mkdirs()) {
                    throw new IOException("cannot create " + target.getParent());
                }
                // contentLength is -1 when unknown, and then progress stays 0 throughout.
                long total = body.contentLength();
                long done = 0;
                int lastPercent = -1;
                byte[] buffer = new byte[8192];
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(tmp);
                try {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // 4,500,000 of 9,000,000 bytes gives 50; done * 100 is computed in long,
                        // so large files don't overflow.
                        final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // Percent never decreases, so this posts at most 101 times (0 through 100)
                        // rather than once per 8 KB buffer.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            progress(call, percent);
                        }
                    }
                } finally {
                    // Only the file stream is closed here; the body stream is released by
                    // response.close in onResponse.
                    out.close();
                }
                // && binds tighter than ||, so this reads (exists && !delete) || !rename: failing
                // either to remove the old file or to rename the temp file throws.
                if (target.exists() && !target.delete() || !tmp.renameTo(target)) {
                    throw new IOException("cannot write " + target);
                }
            }

            private void progress(final Call call, final int percent) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!call.isCanceled()) listener.onProgress(percent);
                    }
                });
            }

            // Every error reaches the listener as the same message, whatever its cause.
            private void fail(final Call call) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!call.isCanceled()) listener.onError("下载失败，请重试");
                    }
                });
            }
        });
        return call;
    }

    // 按"."分段比较版本名称的数字
    private static int compareVersionName(String a, String b) {
        // Null counts as no segments, equal to "0"; "1.10" vs "1.9" compares 10 > 9 and returns 1,
        // and "1.2" vs "1.2.0" pads the missing segment with 0 and returns 0.
        String[] left = a == null ? new String[0] : a.split("\\.");
        String[] right = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? toInt(left[i]) : 0;
            int r = i < right.length ? toInt(right[i]) : 0;
            if (l != r) {
                return l > r ? 1 : -1;
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            // Strips non-digits, so "3-beta" becomes 3; a segment with no digits, or one beyond
            // int range, fails parseInt and counts as 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 下载进度和结果（主线程）
     */
    public interface DownloadListener {

        void onProgress(int percent);

        void onSuccess(String path);

        void onError(String message);
    }
}

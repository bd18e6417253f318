/*
 * Shows a new-version dialog, downloads the APK through UpdateHelper when the update button is
 * tapped, and passes the file to InstallHelper. The constructor fills the views from
 * VersionConfig. onUpdate starts the download and keeps the returned Call in mCall so that dismiss
 * can cancel it. The download callbacks move the progress bar and change the button text; on
 * success they store the file path in mPath, so a later tap installs without downloading again.
 * For a forced update the dialog has no cancel button, ignores back, and stays open after the
 * download finishes.
 */
package com.app.library.update.version;

import android.app.Activity;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.library.update.UpdateHelper;
import com.app.library.update.install.InstallHelper;
import com.app.pig.R;

import okhttp3.Call;

/**
 * Desc: 版本更新弹框：显示新版本内容，下载并安装；强制更新时不能关闭<br>
 */
public class VersionDialog extends AppCompatDialog {

    private final Activity mActivity;
    private final VersionConfig mConfig;
    private final ProgressBar mProgress;
    private final Button mUpdate;
    /**
     * The download in flight; null when none is running, which lets dismiss skip cancelling.
     */
    private Call mCall;
    /**
     * Path of the downloaded APK; once set, the update button installs this file instead of
     * downloading again.
     */
    private String mPath;

    public VersionDialog(Activity activity, VersionConfig config) {
        super(activity);
        mActivity = activity;
        mConfig = config;
        setContentView(R.layout.dialog_version);
        // Back closes the dialog only for a non-forced update; a touch outside never closes it.
        setCancelable(!config.isForce());
        setCanceledOnTouchOutside(false);

        ImageView icon = findViewById(R.id.iv_version_icon);
        // An icon resource of 0 hides the icon view instead of showing an empty image.
        if (config.getIcon() != 0) {
            icon.setImageResource(config.getIcon());
        } else {
            icon.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tv_version_title)).setText(config.getTitle());
        ((TextView) findViewById(R.id.tv_version_name)).setText("版本：" + config.getVersionName());
        ((TextView) findViewById(R.id.tv_version_message)).setText(config.getMessage());
        mProgress = findViewById(R.id.pb_version);
        mUpdate = findViewById(R.id.btn_version_update);
        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpdate();
            }
        });
        View cancel = findViewById(R.id.btn_version_cancel);
        cancel.setVisibility(config.isForce() ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            // The window size is set after super.show(); for example, a 1080 px wide screen gives
            // a 918 px wide dialog, and the height follows the content.
            int width = (int) (mActivity.getResources().getDisplayMetrics().widthPixels * 0.85f);
            getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void dismiss() {
        // 关闭弹框即放弃下载
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
        super.dismiss();
    }

    private void onUpdate() {
        // A finished download is reused; tapping again only restarts the install.
        if (mPath != null) {
            InstallHelper.install(mActivity, mPath);
            return;
        }
        // The button is disabled while downloading, so a second tap cannot start a parallel
        // download.
        mUpdate.setEnabled(false);
        mUpdate.setText("下载中…");
        mProgress.setProgress(0);
        mProgress.setVisibility(View.VISIBLE);
        mCall = UpdateHelper.download(mActivity, mConfig.getApkUrl(), new UpdateHelper.DownloadListener() {
            @Override
            public void onProgress(int percent) {
                mProgress.setProgress(percent);
                mUpdate.setText("下载中 " + percent + "%");
            }

            @Override
            public void onSuccess(String path) {
                // mCall is cleared before the dismiss below, so dismiss does not cancel the call
                // that just finished.
                mCall = null;
                mPath = path;
                mProgress.setProgress(100);
                mUpdate.setEnabled(true);
                mUpdate.setText("立即安装");
                // A non-forced dialog closes before installing; a forced one stays open with the
                // install label, so the user can start the install again.
                if (!mConfig.isForce()) {
                    dismiss();
                }
                InstallHelper.install(mActivity, path);
            }

            @Override
            public void onError(String message) {
                // mPath is still null here, so the next tap on the relabelled button starts a new
                // download.
                mCall = null;
                mProgress.setVisibility(View.GONE);
                mUpdate.setEnabled(true);
                mUpdate.setText("重新下载");
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Base activity that, on creation, runs page routing, then subscribes to a timing event and a
 * location lookup, applies status bar and permission setup, and verifies the stored token. A
 * successful verification clears the timeout flag, starts TimingService and requests user info;
 * each later timing event refreshes the token, and a successful refresh fetches the latest
 * version, which may open an update dialog. onActivityResult finishes installing a downloaded
 * package once install permission is granted.
 */
package com.app.pig;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.app.base.activity.BaseActivity;
import com.app.library.http.interceptor.Attribute;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.http.utils.NetStatusUtil;
import com.app.library.map.MapHelper;
import com.app.library.map.MapListener;
import com.app.library.map.MapLocation;
import com.app.library.map.enums.MapType;
import com.app.library.timing.TimingService;
import com.app.library.update.UpdateHelper;
import com.app.library.update.install.InstallHelper;
import com.app.library.update.version.VersionCallback;
import com.app.library.update.version.VersionConfig;
import com.app.library.update.version.VersionDialog;
import com.app.library.utils.StatusBarUtil;
import com.app.library.widget.XDialog;
import com.app.litepal.bean.AuthInfo;
import com.app.litepal.manager.AuthInfoManager;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.CallBack;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.page.Controller;
import com.app.pig.common.storage.token.TokenStorage;
import com.app.pig.common.storage.version.VersionStorage;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.MeRemoteStorage;
import com.app.pig.home.me.login.LoginActivity;
import com.app.pig.permission.APPPermission;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;

/**
 * Desc: 主要执行一些配置操作<br>
 */
public abstract class ConfigActivity extends BaseActivity {


    /**
     * 是否结束
     */
    public Activity setEnding(boolean ending) {
        // Stores the ending flag that onCreate checks after super.onCreate; returning the activity
        // lets a caller chain the call.
        mEnding = ending;
        return getContext();
    }





    /**
     * 页面创建
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate; if mEnding is true once super returns, onCreate stops and
        // neither the events nor the config are set up.
        Controller.goToPage(getContext());
        super.onCreate(savedInstanceState);
        if (mEnding) return;
        initEvent();
        initConfig();
    }

    /**
     * 是否超时
     */
    public boolean isTimeOut() {
        // Reads the shared Attribute.isTimeOut flag; when it is true this also starts the login
        // page before returning true, so callers can simply stop their own work.
        if (Attribute.isTimeOut) {
            startActivity(LoginActivity.newIntent(getContext()));
        }
        return Attribute.isTimeOut;
    }

    /**
     * 初始化事件
     */
    private void initEvent() {

        // Observed with this activity as lifecycle owner, so it stops on destroy; every
        // KEY_EVENT_TIMING post triggers a token refresh, and the payload is ignored.
        LiveEventBus.get("KEY_EVENT_TIMING", Object.class)
                .observe(this, new Observer<Object>() {
                    @Override
                    public void onChanged(@Nullable Object o) {
                        refreshToken();
                    }
                });

        // Requests a location of MapType.TC_TYPE; each result is stored in CacheInfo.
        MapHelper.getMessage(
                getContext(),
                MapType.TC_TYPE,
                new MapListener() {
                    @Override
                    public void onResult(MapLocation location) {
                        CacheInfo.setLocation(location);
                    }
                }
        );
    }

    /**
     * 初始化配置
     */
    private void initConfig() {
        StatusBarUtil.darkMode(getContext(), false);
        //申请权限
        APPPermission.requestPermissions(getContext());
        //验证token
        AuthInfo info = AuthInfoManager.query();
        // With no stored AuthInfo the token is set to an empty string, not null, before
        // verification.
        Attribute.token = info == null ? "" : info.token;
        verifyToken();
    }

    /**
     * 验证token
     */
    private void verifyToken() {
        TokenStorage.verifyToken(getHttpTag(), new CallBack<TokenStorage.Item>() {

            @Override
            public void onError(Response<LzyResponse<TokenStorage.Item>> response) {

                // 无网络
                if (!NetStatusUtil.isNetworkConnected(getContext())) {
                    return;
                }

                // 服务器异常
                if (NetErrUtil.isServerError(response)) {
                    return;
                }

                // 请求异常（服务器异常）
                if (NetErrUtil.isServerError(NetErrUtil.getExceptionMessage(response))) {
                    return;
                }

                // 请求异常（无网络）
                if (NetErrUtil.isNetworkError(NetErrUtil.getExceptionMessage(response))) {
                    return;
                }

                // 因为某种未知原因，token验证失败
                Controller.loginOut(getContext());
            }

            @Override
            public void onSuccess(Response<LzyResponse<TokenStorage.Item>> response) {
                // Clears the timeout flag that isTimeOut reads, then starts the timing service and
                // fetches the user info, in that order.
                Attribute.isTimeOut = false;
                startTimingService();
                requestUserInfo();
            }

            // 开启计时服务
            private void startTimingService() {
                Intent intent = new Intent(getContext(), TimingService.class);
                // startService runs on each successful verification; starting a service that is
                // already running delivers another start command rather than creating a second
                // instance.
                startService(intent);
            }
        });
    }

    /**
     * 刷新token
     */
    private void refreshToken() {
        // Refresh errors are ignored, so a failed refresh also skips the version check; only
        // success goes on to getLatestVersion.
        TokenStorage.refreshToken(getHttpTag(), new CallBack<String>() {
            @Override
            public void onError(Response<LzyResponse<String>> response) {

            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                getLatestVersion();
            }
        });
    }

    /**
     * 获取最新版本
     */
    private void getLatestVersion() {
        VersionStorage.request(getContext(), getHttpTag(), new ResultCallBack<VersionStorage.Version>() {
            @Override
            public void onResult(VersionStorage.Version version,
                                 String message, Object... groups) {

                // 请求错误，给出错误提示，不执行后续操作！！！
                if (!TextUtils.isEmpty(message)) {
                    showMessage(message);
                } else {
                    checkVersion(version);
                }
            }
        });
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo() {
        // The callback does nothing with the returned item or message.
        MeRemoteStorage.requestUserInfo(
                getContext(), getHttpTag(),
                new ResultCallBack<MeRemoteStorage.Item>() {
                    @Override
                    public void onResult(MeRemoteStorage.Item item,
                                         String message, Object... groups) {
                    }
                });
    }

    //-------------------------------- 版本更新 ----------------------------------

    // 检测是否有新版本
    private void checkVersion(VersionStorage.Version version) {
        // 状态为3时不更新，直接返回
        if (version.status == 3) {
            // Status 3 ends here with no dialog; status 2 gives forced = true below, and any other
            // status, for example 1, gives a non-forced update.
            return;
        }

        // 服务端要求强制更新
        boolean forced = (version.status == 2);

        // 更新配置
        VersionConfig config = new VersionConfig.Builder()
                // 版本号版本更新
                .setMethod(VersionConfig.Builder.Method.VERSION_CODE)
                // 弹出框显示的icon
                .setIcon(R.mipmap.ic_launcher)
                // 弹出框显示的标题
                .setTitle("发现新版本")
                // 最新的版本号
                .setVersionCode(version.versionNo)
                // 最新版本名称
                .setVersionName(ValueUtil.toString(version.versionName))
                // 更新的内容
                .setMessage(ValueUtil.toString(version.updateContent))
                // 下载地址
                .setApkUrl(ValueUtil.toString(version.downloadLink))
                // 是否强制升级
                .setForce(forced)
                .build();

        // 开始更新
        UpdateHelper.update(getContext(), config, new VersionCallback() {
            @Override
            public void callBack(boolean execute, VersionDialog dialog) {
                // The dialog is shown only when UpdateHelper reports execute as true; otherwise
                // nothing is displayed.
                if (execute) {
                    dialog.show();
                }
            }
        });
    }

    // 登录过期
    private void showWeLoginOutDialog() {
        // 载入内容
        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_only_text, null);
        // 给文本框赋值
        AppCompatTextView content = contentView.findViewById(R.id.tv_content);
        content.setText("登录已过期，请重新登录");
        // 显示弹框
        new XDialog(this).setView(
                contentView, "重新登录", "取消", false,
                new XDialog.ResultBack() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        // Hands a LoginActivity intent to Controller.loginAgain before cancelling
                        // the dialog; the negative button only cancels.
                        Controller.loginAgain(getContext(),
                                LoginActivity.newIntent(getContext()));
                        dialog.cancel();
                    }

                    @Override
                    public void onNegative(AlertDialog dialog) {
                        dialog.cancel();
                    }
                });
    }

    //-------------------------------- 生命周期 ----------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 with RESULT_OK resumes installation: on Android O and later it
        // installs the file at UpdateHelper.getPath() once canRequestPackageInstalls is true and
        // the path is non-empty; on older versions this branch does nothing.
        if (requestCode == 1000
                && resultCode == Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean haveInstallPermission = getApplicationContext().getPackageManager().canRequestPackageInstalls();
                if (haveInstallPermission) {
                    if (!TextUtils.isEmpty(UpdateHelper.getPath())) {
                        InstallHelper.install(this, UpdateHelper.getPath());
                    }
                }
            }
        }
    }

}

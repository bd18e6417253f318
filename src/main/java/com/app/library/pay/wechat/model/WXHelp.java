/*
 * Wraps the WeChat Open SDK for three actions: paying with server-supplied fields, opening the
 * mini program, and sharing a mini program card through WXShare. Each action gets a fresh handle
 * from getApi and sends one request; a rejected send is reported through the event bus, a toast or
 * the share callback respectively.
 */
package com.app.library.pay.wechat.model;

import android.content.Context;
import android.widget.Toast;

import com.app.library.pay.wechat.bean.WXItem;
import com.app.library.toast.ToastCompat;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信开放平台：支付、打开小程序、分享小程序卡片
 */
public class WXHelp {
    static final String APP_ID = "YOUR_WECHAT_APP_ID";
    static final String MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID";

    /**
     * Creates and registers a handle on every call using the application context; payment uses the
     * item's own appId, everything else uses APP_ID.
     */
    static IWXAPI getApi(Context context, String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
        api.registerApp(appId);
        return api;
    }

    public static boolean isInstallWX(Context context) {
        return getApi(context, APP_ID).isWXAppInstalled();
    }

    /**
     * 调起微信支付；未能调起时在"KEY_EVENT_WX_PAY"上发出失败
     */
    public static void sendWeChatPay(Context context, WXItem item) {
        PayReq req = new PayReq();
        req.appId = item.appId;
        req.partnerId = item.partnerId;
        req.prepayId = item.prepayId;
        req.nonceStr = item.nonceStr;
        req.timeStamp = item.timeStamp;
        req.packageValue = item.packageValue;
        req.sign = item.sign;
        // Only a rejected send posts anything here (false); a request that was handed to WeChat
        // posts nothing from this method.
        if (!getApi(context, item.appId).sendReq(req)) {
            LiveEventBus.get("KEY_EVENT_WX_PAY").post(false);
        }
    }

    public static void WXLaunchMiniProgram(Context context, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = MINI_PROGRAM_ID;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        // Any false return is shown as WeChat not installed, whatever its cause.
        if (!getApi(context, APP_ID).sendReq(req)) {
            ToastCompat.makeText(context, "尚未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 以小程序卡片分享到微信会话
     *
     * @param path 小程序页面路径
     */
    public static void share(Context context, String title, String description, String imgUrl,
                             WXShare.SendCallBack callBack, String path) {
        // onStart always comes first and onCompleted last, including the early not-installed exit.
        callBack.onStart();
        if (!isInstallWX(context)) {
            callBack.onFail("尚未安装微信，无法分享");
            callBack.onCompleted();
            return;
        }
        WXShare.send(context, title, description, imgUrl, path, callBack);
    }
}

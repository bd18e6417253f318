/*
 * Routes each launch through the agreement page, then the guide page, then the main screen, using
 * stored status flags, and also handles logging out. When called from ConfigActivity once both
 * flags are set, it starts nothing. Otherwise it marks ConfigActivity as ending and finishes it
 * before starting the next page.
 */
package com.app.pig.common.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.library.http.interceptor.Attribute;
import com.app.litepal.manager.AuthInfoManager;
import com.app.litepal.manager.UserInfoManager;
import com.app.pig.ConfigActivity;
import com.app.pig.MainActivity;
import com.app.pig.navigation.StartPageActivity;
import com.app.pig.navigation.StartPageModel;
import com.app.pig.protocol.ProtocolActivity;
import com.app.pig.protocol.ProtocolModel;

/**
 * 页面跳转控制：启动流程（用户协议 -> 引导页 -> 主页面）及登录状态
 */
public class Controller {

    /**
     * 首次启动先同意用户协议，再看引导页，最后进入主页面；之后直接进入主页面。
     * 主页面（ConfigActivity）在 super.onCreate 之前调用，需要跳转时结束自身。
     */
    public static void goToPage(Activity activity) {
        Intent intent;
        // The agreement is checked first, so a user who has not agreed never reaches the guide
        // page, even if the guide flag is set.
        if (!ProtocolModel.getStatus(activity)) {
            intent = ProtocolActivity.newIntent(activity);
        } else if (!StartPageModel.getStatus(activity)) {
            intent = StartPageActivity.newIntent(activity);
        } else if (activity instanceof ConfigActivity) {
            return;
        } else {
            // Reached only from an activity other than ConfigActivity, once both flags are set.
            intent = new Intent(activity, MainActivity.class);
        }

        if (activity instanceof ConfigActivity) {
            ((ConfigActivity) activity).setEnding(true);
            activity.finish();
        }
        // Starts the chosen page after ConfigActivity has been finished and flagged, if that was
        // the caller.
        activity.startActivity(intent);
    }

    /**
     * 退出登录：清除token及用户信息；之后需要登录的入口都先去登录
     */
    public static void loginOut(Context context) {
        // Empties the in-memory token and marks the session as timed out before the stored auth
        // and user records are deleted.
        Attribute.token = "";
        Attribute.isTimeOut = true;
        AuthInfoManager.delete();
        UserInfoManager.delete();
    }

    /**
     * 退出登录后重新登录
     */
    public static void loginAgain(Context context, Intent intent) {
        loginOut(context);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or the
        // platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

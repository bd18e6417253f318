/*
 * Keeps app-wide values in static fields and builds the common request parameters. Device ID,
 * version name and version code are fetched once and then served from static fields. The user
 * profile is read from and written to the local UserInfoManager store on every call, while the map
 * location lives only in memory and has a fixed fallback. getCommParams puts the version, model
 * and client type into a new PostParams, which the storage classes extend and sign before sending.
 */
package com.app.pig.common.cache;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.library.http.params.PostParams;
import com.app.library.map.MapLocation;
import com.app.library.permission.PermissionHelper;
import com.app.library.utils.AppUtil;
import com.app.library.utils.SystemUtil;
import com.app.litepal.bean.UserInfo;
import com.app.litepal.manager.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

public class CacheInfo {
    private static String phoneDeviceId;
    private static String appVersionName;
    private static int appVersionCode;

    /**
     * Asks for the phone-state permission only while no ID is cached. The ID is stored when
     * onGranted runs, and this call returns whatever is cached at that moment, so it can return
     * null until a grant has been handled.
     */
    public static String getDeviceId(final Context context) {
        if (phoneDeviceId == null) {
            PermissionHelper.getInstance().requestPermission(context, new PermissionHelper.ICallBack() {

                @Override
                public void onGranted() {
                    phoneDeviceId = SystemUtil.getIMEI(context);
                }

                @Override
                public void onDenied() {
                    Toast.makeText(context, "未能获取权限", Toast.LENGTH_SHORT).show();
                }
            }, new String[][]{{"android.permission.READ_PHONE_STATE"}});
        }
        return phoneDeviceId;
    }

    public static String getAPPVersionName(Context context) {
        if (appVersionName == null) {
            appVersionName = AppUtil.getAppVersionName(context);
        }
        return appVersionName;
    }

    public static int getAPPVersionCode(Context context) {
        // Zero is the not-yet-loaded marker, so a real version code of 0 is looked up again on
        // every call.
        if (appVersionCode == 0) {
            appVersionCode = AppUtil.getAppVersionCode(context);
        }
        return appVersionCode;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static int getSysType() {
        return 0;//客户端类型-1->PC;0->WEBAPP;1->IOS;2->ANDRIOD;3->WECHAT_OFFIACCOUNT
    }

    /**
     * A new list is built on each call, so a caller can change it without affecting later calls.
     */
    public static List<String> getDisableAccount() {
        List<String> disableAccount = new ArrayList<>();
        disableAccount.add("13800000001");
        disableAccount.add("13800000002");

        return disableAccount;
    }

    private static UserInfo userInfo;
    private static MapLocation mapLocation;

    public static void setLocation(MapLocation mapLocation) {
        CacheInfo.mapLocation = mapLocation;
    }

    /**
     * Until setLocation stores a non-null value, each call returns a new MapLocation built from
     * fixed constants.
     */
    public static MapLocation getLocation() {
        if (mapLocation == null) {
            return new MapLocation(113.758, 23.027, "东莞");
        }
        return mapLocation;
    }

    /**
     * The store is queried on every call instead of reusing the static field; when nothing is
     * stored, an empty UserInfo is returned without being saved.
     */
    public static UserInfo getUserInfo() {
        userInfo = UserInfoManager.query();
        if (userInfo == null) {
            userInfo = new UserInfo();
        }

        return userInfo;
    }

    /**
     * Replaces null or empty text fields with empty strings on the passed object itself before
     * saving it, so info must not be null.
     */
    public static void setUserInfo(UserInfo info) {
        info.userNickName = TextUtils.isEmpty(info.userNickName) ? "" : info.userNickName;
        info.userPhone = TextUtils.isEmpty(info.userPhone) ? "" : info.userPhone;
        info.userHeader = TextUtils.isEmpty(info.userHeader) ? "" : info.userHeader;
        info.userGender = TextUtils.isEmpty(info.userGender) ? "" : info.userGender;
        info.openId = TextUtils.isEmpty(info.openId) ? "" : info.openId;
        info.vipDate = TextUtils.isEmpty(info.vipDate) ? "" : info.vipDate;

        UserInfoManager.saveOrUpdate(info);
    }

    public static PostParams getCommParams(Context context) {
        PostParams postParams = new PostParams();
        postParams.put("appVersion", getAPPVersionName(context));
        postParams.put("versionNo", getAPPVersionCode(context));
        postParams.put("phoneModel", getPhoneModel());
        postParams.put("sysType", getSysType());

        return postParams;
    }
}

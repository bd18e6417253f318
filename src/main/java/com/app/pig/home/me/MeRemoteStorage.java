/*
 * Fetches the current user's personal profile from the server, caches it locally as a UserInfo,
 * then hands the parsed Item to an optional callback. The request body is the common cached
 * parameters plus a signature computed over them. On failure the callback receives null and a
 * parsed error message. If the device is online when a failure happens, the user is also logged
 * out.
 */
package com.app.pig.home.me;

import android.content.Context;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.http.utils.NetStatusUtil;
import com.app.litepal.bean.UserInfo;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.page.Controller;
import com.app.pig.common.storage.enums.GenderType;
import com.app.pig.common.storage.enums.MerchantStatus;
import com.app.pig.common.utils.SignUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class MeRemoteStorage {

    public static void requestUserInfo(Context context, String tag, ResultCallBack<Item> callBack) {
        PostParams baseParams = CacheInfo.getCommParams(context);
        // The signature covers only the parameters already in the map, so any parameter added
        // after this line would not be signed.
        baseParams.put("sign", SignUtil.postSign(baseParams));
        ((PostRequest) OkGo.post("https://api.example/user/info/personal")
                .tag(tag)
                .upJson(baseParams.toJson()))
                .execute(new JsonCallback<LzyResponse<Item>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<Item>> response) {
                        // A response without data ends quietly here: nothing is cached and the
                        // callback is never called.
                        if (response.body().data == null) {
                            return;
                        }

                        // Caching happens before the callback check, so the profile is stored even
                        // when callBack is null.
                        saveUserInfo(response.body().data);

                        if (callBack == null) {
                            return;
                        }
                        callBack.onResult(response.body().data, null);
                    }

                    @Override
                    public void onError(Response<LzyResponse<Item>> response) {
                        super.onError(response);

                        // With a null callback the method returns here, so the logout below is
                        // also skipped.
                        if (callBack == null) {
                            return;
                        }

                        callBack.onResult(null, NetErrUtil.parse(response));

                        // With the network available, a failed user info request means the session is invalid
                        if (!NetStatusUtil.isNetworkConnected(context)) {
                            return;
                        }

                        Controller.loginOut(context);
                    }
                });
    }


    /**
     * Mirrors the profile JSON returned by the server. saveUserInfo copies only some of these
     * fields into the cache.
     */
    public static class Item {
        public String openId;
        public String nickName;
        public String telPhone;
        public String portrait;
        public int sexy;
        public String code;
        public int age;
        public String qrCodeInfo;
        public String birthday;
        public String localAddr;
        public int isPayPassWord;
        public String vipCode;
        public String vipExpiration;
        public int vipLevel;
        public int merchantStatus;
        public String vipBarcode;
        public String auditRemarks;
        public String name;
        public String identityCard;

        public int isAccountAuth;


    }


    /**
     * Builds a new UserInfo from the response and stores it through CacheInfo. Gender and merchant
     * status arrive as numeric codes and are converted through their enums before storing.
     */
    private static void saveUserInfo(Item item) {
        UserInfo info = new UserInfo();
        info.openId = item.openId;
        info.userNickName = item.nickName;
        info.userPhone = item.telPhone;
        info.userHeader = item.portrait;
        info.userGender = GenderType.getStr(item.sexy);
        info.password = item.isPayPassWord;
        info.vipDate = item.vipExpiration;
        info.vipLevel = item.vipLevel;
        info.auditRemarks = item.auditRemarks;
        info.auditStatus = MerchantStatus.convertStatus(item.merchantStatus).getCode();
        info.isAccountAuth = item.isAccountAuth;
        info.vipCodeUrl = item.vipBarcode;
        info.vipCodeNum = item.vipCode;
        CacheInfo.setUserInfo(info);
    }

}

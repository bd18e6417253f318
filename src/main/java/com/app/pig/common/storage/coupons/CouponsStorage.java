/*
 * Requests coupon lists and coupon details from the server, and converts a detail plus its
 * merchant into the CouponsDetail shown on screen. Both requests start from CacheInfo's common
 * parameters, add their own fields, sign the whole set and post it as JSON. Each OkGo event is
 * then passed on to the caller's HttpCallBack. convertData turns raw fields into display text and
 * a list of usage rules, and includes only the parts whose source fields are filled.
 */
package com.app.pig.common.storage.coupons;

import android.content.Context;
import android.text.TextUtils;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.coupons.bean.Coupons;
import com.app.pig.common.storage.enums.ChannelType;
import com.app.pig.common.storage.enums.CouponsStatus;
import com.app.pig.common.storage.merchant.bean.Merchant;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.coupons.bean.CouponsDetail;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.LinkedList;

public class CouponsStorage {
    /**
     * callBack must not be null, because every event calls it without a check. Only the first
     * groupActivityIds value is sent, and when there is none the field is left out.
     */
    public static void request(Context context, String tag, CouponsStatus couponsStatus, int pageNo, int pageSize, final HttpCallBack<Coupons> callBack, int... groupActivityIds) {
        PostParams postParams = CacheInfo.getCommParams(context);
        postParams.put("pageNo", pageNo);
        postParams.put("pageSize", pageSize);
        // Sends the enum's ordinal, so the order of the CouponsStatus constants must match the
        // server's status numbers.
        postParams.put("useStatus", couponsStatus.ordinal());
        if (groupActivityIds != null && groupActivityIds.length > 0) {
            postParams.put("groupActivityId", groupActivityIds[0]);
        }
        // The sign is computed over every field put so far, so it has to stay the last put; a
        // field added after it would not be covered by the sign.
        postParams.put("sign", SignUtil.postSign(postParams));
        OkGo.<LzyResponse<Coupons>>post("https://api.shop.example/user/coupon/receiveList")
                .tag(tag)
                .upJson(postParams.toJson())
                .execute(new JsonCallback<LzyResponse<Coupons>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Coupons>, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Coupons>> response) {
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<Coupons>> response) {
                        super.onError(response);
                        callBack.onError(response);
                    }
                });
    }

    /**
     * Either identifier may be empty, in which case it is left out. The request is signed and sent
     * the same way as in request, and callBack must not be null.
     */
    public static void requestDetail(Context context, String tag, String couponId, String couponCode, final HttpCallBack<Coupons.Detail> callBack) {
        PostParams postParams = CacheInfo.getCommParams(context);
        if (!TextUtils.isEmpty(couponId)) {//优惠券id
            postParams.put("couponId", couponId);
        }
        if (!TextUtils.isEmpty(couponCode)) {//优惠码
            postParams.put("couponCode", couponCode);
        }
        postParams.put("sign", SignUtil.postSign(postParams));
        OkGo.<LzyResponse<Coupons.Detail>>post("https://api.shop.example/user/coupon/detail")
                .tag(tag)
                .upJson(postParams.toJson())
                .execute(new JsonCallback<LzyResponse<Coupons.Detail>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Coupons.Detail>, ? extends Request> request) {
                        super.onStart(request);
                        callBack.onStart();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Coupons.Detail>> response) {
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<Coupons.Detail>> response) {
                        super.onError(response);
                        callBack.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }
                });
    }

    /**
     * data and merchantDetail are both dereferenced, so neither may be null.
     */
    public static CouponsDetail convertData(String couponCode, Coupons.Detail data, Merchant merchantDetail) {
        CouponsDetail couponsDetail = new CouponsDetail();
        couponsDetail.couponId = ValueUtil.toString(data.couponId);
        couponsDetail.couponCode = ValueUtil.toString(data.couponCode);
        couponsDetail.couponsUrl = ValueUtil.toString(data.imgUrl);
        couponsDetail.couponsTitle = ValueUtil.toString(data.name);

        couponsDetail.couponsDate = "有效日期：" + data.startDate + "至" + data.endDate;
        // A threshold of 0 means there is no minimum and leaves the text empty; for minPoint 50
        // the text reads 满50可用.
        if (data.minPoint == 0) {//无使用门槛,使用门槛默认数值0
            couponsDetail.couponsAvailable = "";
        } else {
            couponsDetail.couponsAvailable = "满" + data.minPoint + "可用";
        }

        couponsDetail.codeUrl = ValueUtil.toString(data.qrCodeUrl);
        couponsDetail.codeNum = ValueUtil.toString(couponCode);
        // codeStatus is true only for status 0, and every other status gives false.
        couponsDetail.codeStatus = data.useStatus == 0;//0:未使用'、'1:已使用'、'2:'已过期'、'3:'等待付款',
        couponsDetail.useRules = new LinkedList<>();
        // The validity rule is added only when startDate is set, and the end date and the
        // claim-period text are appended when present. For example, start S, end E and period P
        // give 有效日期：S至E, followed by P on a second line.
        if (!TextUtils.isEmpty(data.startDate)) {//开始日期
            String validTate = "有效日期：" + data.startDate;
            if (!TextUtils.isEmpty(data.endDate)) {
                validTate += "至" + data.endDate;
            }
            if (!TextUtils.isEmpty(data.expiryTime)) {//领取几天内有效
                validTate += "\n" + data.expiryTime;
            }
            couponsDetail.useRules.add(validTate);
        }
        // Usage time and notes each add one rule only when filled, so useRules can end up empty.
        if (!TextUtils.isEmpty(data.useTimes)) {//使用时段（设置）
            String str = "使用时间：" + data.useTimes;
            couponsDetail.useRules.add(str);
        }
        if (!TextUtils.isEmpty(data.note)) {//使用须知（设置）
            String str = "使用须知：" + data.note;
            couponsDetail.useRules.add(str);
        }

        // ticketInfo is built only for a non-empty type. The channel line is added only for types
        // 0 and 1, and the consumption time only when useTime is filled.
        if (!TextUtils.isEmpty(data.type)) {//1优惠券，第三方的数据
            if (!TextUtils.isEmpty(data.createTime)) {
                couponsDetail.ticketInfo = "获取时间：" + data.createTime;
            }
            if (ValueUtil.toInteger(data.type) == 0 || ValueUtil.toInteger(data.type) == 1) {
                couponsDetail.ticketInfo += "\n获取渠道：" + ChannelType.getStr(ValueUtil.toInteger(data.type));
            }
            if (!TextUtils.isEmpty(data.useTime)) {
                couponsDetail.ticketInfo += "\n消费时间：" + data.useTime;
            }
        }

        couponsDetail.shopId = merchantDetail.merchantId;
        couponsDetail.shopUrl = ValueUtil.splitImgUrls(merchantDetail.facadeImg);
        couponsDetail.shopName = ValueUtil.toString(merchantDetail.name);
        couponsDetail.shopAddress = ValueUtil.toString(merchantDetail.addressDetail);
        // Joins the hot position and the distance, so hot position H and distance 1.5 give "H |
        // 1.5km".
        couponsDetail.shopDistance = ValueUtil.toString(merchantDetail.hotPosition) + " | " + ValueUtil.toString(merchantDetail.distance) + "km";
        couponsDetail.shopPhone = ValueUtil.toString(merchantDetail.contactPhone);
        return couponsDetail;
    }
}

/*
 * Routes a tapped banner to a screen chosen by its eventType, with eventParam supplying the
 * address, a numeric ID or a mini-program path. Each numeric target is checked with
 * ValueUtil.isNumber before conversion, and a toast is shown when the check fails. The
 * store-opening case goes through goToTenantsActivity. That method fetches the user's data
 * remotely, then picks a form, a status screen or the workbench from the audit status in the
 * locally stored UserInfo. A static busy flag stops a second tap from starting another request
 * while one is pending.
 */
package com.app.pig.common.storage.banner;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.widget.webview.WebActivity;
import com.app.litepal.bean.UserInfo;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.storage.enums.MerchantStatus;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.mall.activity.BusinessActivity;
import com.app.pig.home.mall.activity.ProductDetailActivity;
import com.app.pig.home.mall.activity.ShopMoreActivity;
import com.app.pig.home.me.MeRemoteStorage;
import com.app.pig.home.me.card.MemberCardActivity;
import com.app.pig.home.me.share.ShareFriendsActivity;
import com.app.pig.home.me.tenants.TenantsBaseInfoActivity;
import com.app.pig.home.me.tenants.TenantsInfoStatusActivity;
import com.app.pig.home.me.workbench.WorkBenchActivity;

/**
 * banner跳转至目标页根据 {@link  BannerViewData}的eventType
 * 它的值定义为[ 0->无动作;1->网页动作;2->商品;3->超市活动;4->普通活动；5->商品大类;6->会员卡;7->分享好友;8->开店入驻， 9->域名, 10-> 微信小程序]
 */
public class BannerController {
    public static void goToPage(Context context, BannerViewData data) {
        switch (data.eventType) {
            // Web actions and domain actions both open WebActivity and pass it the banner name and
            // eventParam.
            case 1:
            case 9:
                context.startActivity(WebActivity.newIntent(context, data.name, data.eventParam));
                break;
            case 2:
                if (ValueUtil.isNumber(data.eventParam)) {
                    context.startActivity(ProductDetailActivity.newIntent(context, ValueUtil.toInteger(data.eventParam)));
                } else {
                    showToast(context, "商品ID有误");
                }
                break;
            case 3:
                if (ValueUtil.isNumber(data.eventParam)) {
                    context.startActivity(BusinessActivity.newIntent(context, ValueUtil.toInteger(data.eventParam)));
                } else {
                    showToast(context, "店铺ID有误");
                }
                break;
            case 4:
                if (ValueUtil.isNumber(data.eventParam)) {
                    // Opens the same screen as case 3; the extra true argument is what sets this
                    // case apart from case 3.
                    context.startActivity(BusinessActivity.newIntent(context, ValueUtil.toInteger(data.eventParam), true));
                } else {
                    showToast(context, "店铺ID有误");
                }
                break;
            case 5:
                if (ValueUtil.isNumber(data.eventParam)) {
                    ShopMoreActivity.actionStart(context, ValueUtil.toInteger(data.eventParam), data.name);
                } else {
                    showToast(context, "商品分类ID有误");
                }
                break;
            case 6:
                context.startActivity(MemberCardActivity.newIntent(context));
                break;
            case 7:
                context.startActivity(ShareFriendsActivity.newIntent(context));
                break;
            case 8:
                goToTenantsActivity(context);
                break;
            case 10:
                // Takes the text after the last comma, or after the last dot when there is no
                // comma, as the mini-program path, so "a,b.c,d" gives "d" and "a.b" gives "b".
                // With neither separator the method returns without launching anything, and an
                // empty eventParam does nothing.
                if (!TextUtils.isEmpty(data.eventParam)) {
                    String allEventParams = data.eventParam;
                    int index = allEventParams.lastIndexOf(",");
                    if (index == -1) {
                        index = allEventParams.lastIndexOf(".");
                    }
                    if (index == -1) {
                        return;
                    }
                    String path = allEventParams.substring(index+1);
                    WXHelp.WXLaunchMiniProgram(context, path);
                }
                break;
            // Type 0 and any unlisted type do nothing.
            default:
                break;
        }
    }

    private static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Set before the remote request and cleared only inside onResult, so taps made while a request
     * is pending are ignored.
     */
    private static volatile boolean isBusying = false;

    /**
     * synchronized makes the check and the set of isBusying a single step, so two
     * near-simultaneous calls cannot both start a request.
     */
    public static synchronized void goToTenantsActivity(Context context) {
        if (isBusying) {
            return;
        }
        isBusying = true;
        MeRemoteStorage.requestUserInfo(context, "TAG", new ResultCallBack<MeRemoteStorage.Item>() {
            @Override
            public void onResult(MeRemoteStorage.Item result, String errMsg, Object... extras) {
                // Cleared before the error check so that both the error path and the success path
                // release the guard.
                isBusying = false;
                if (!TextUtils.isEmpty(errMsg)) {
                    /**
                     * 如果不能够获取到商户的申请资料，则不允许进行开店入驻
                     */
                    Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
                    return;
                }
                // The choice of screen uses auditStatus from the locally stored UserInfo, not from
                // the result object.
                UserInfo userInfo = CacheInfo.getUserInfo();
                int status = userInfo.auditStatus;
                //检测，未填写申请资料时，允许其填写申请资料
                if (MerchantStatus.UNKNOWN.getCode() == status) {
                    context.startActivity(TenantsBaseInfoActivity.newIntent(context));
                    return;
                }
                //通过审核，直接跳转至工作台，不需要重新填写资料提交审核
                TenantsInfoStatusActivity.ViewData statusData = new TenantsInfoStatusActivity.ViewData();
                if (MerchantStatus.ALREADY_OPENED.getCode() == status) {
                    context.startActivity(WorkBenchActivity.newIntent(context));
                    return;
                } else if (MerchantStatus.UNDER_REVIEW.getCode() == status) {
                    statusData.mStatus = TenantsInfoStatusActivity.Status.WAITING;
                    statusData.mUrl = R.mipmap.me_info_apply_status_waiting;
                    statusData.mDescribe = ValueUtil.toString(userInfo.auditRemarks);
                    if (TextUtils.isEmpty(statusData.mDescribe)) {
                        statusData.mDescribe = "将在两个工作日内由业务人员联系您，请耐心等待审核";
                    }
                } else {
                    statusData.mStatus = TenantsInfoStatusActivity.Status.FAILURE;
                    statusData.mUrl = R.mipmap.me_info_apply_status_failure;
                    statusData.mDescribe = ValueUtil.toString(userInfo.auditRemarks);
                }
                context.startActivity(TenantsInfoStatusActivity.newIntent(context, statusData));
            }
        });
    }
}

/*
 * Merchant workbench screen. Opening it starts a refresh that requests today's statistics and the
 * Type_6 banner; the banner callback ends the refresh. The top shortcuts open the collect-code or
 * verify-code screens or the scanner, while the advertise entry and every bottom entry only show a
 * hint. A scan result comes back through onActivityResult and is verified through CodeStorage. A
 * returned result opens VerifySuccessActivity, and an error is shown in a dialog.
 */
package com.app.pig.home.me.workbench;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.RefreshActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.scan.ScanHelp;
import com.app.library.utils.StatusBarUtil;
import com.app.library.widget.XDialog;
import com.app.library.widget.banner.BannerUtil;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.banner.BannerController;
import com.app.pig.common.storage.banner.BannerStorage;
import com.app.pig.common.storage.banner.BannerViewData;
import com.app.pig.common.storage.code.CodeStorage;
import com.app.pig.common.storage.enums.BannerType;
import com.app.pig.common.storage.enums.CodeType;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.workbench.bean.Statistics;
import com.app.pig.home.me.workbench.bean.VerifyResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class WorkBenchActivity extends RefreshActivity {
    /**
     * Message shown for every entry that this app routes to the merchant PC client.
     */
    private static final String HINT = "请使用商家PC端操作";

    public static Intent newIntent(Context context) {
        return new Intent(context, WorkBenchActivity.class);
    }

    @BindView(R.id.lay_banner)
    CardView layBanner;
    @BindView(R.id.tv_income)
    AppCompatTextView tvIncome;
    @BindView(R.id.tv_solitary)
    AppCompatTextView tvSolitary;
    @BindView(R.id.banner)
    Banner banner;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_work_bench;
    }

    @OnClick({R.id.lay_go_back, R.id.lay_me_top_advertise, R.id.lay_me_top_collect, R.id.lay_me_top_verification, R.id.layout_me_top_scan})
    protected void onTopClickEvent(View view) {
        switch (view.getId()) {
            case R.id.lay_go_back:// 返回
                finish();
                break;

            case R.id.lay_me_top_advertise:// 广告投放
                showMessage(HINT);
                break;

            case R.id.lay_me_top_collect:
                startActivity(CollectCodeActivity.newIntent(getContext()));
                break;

            case R.id.lay_me_top_verification:
                startActivity(VerifyCodeActivity.newIntent(getContext()));
                break;

            case R.id.layout_me_top_scan:// 扫一扫
                // The scan result is handled in onActivityResult when it comes back with
                // ScanHelp.REQUEST_CODE.
                ScanHelp.openScan(getContext());
                break;

            default:
                break;
        }
    }

    /**
     * All eleven bottom entries share one handler that only shows the hint, whichever view was
     * tapped.
     */
    @OnClick({R.id.lay_me_bottom_coupon, R.id.lay_me_bottom_activity, R.id.lay_me_bottom_staff, R.id.lay_me_bottom_order,
            R.id.lay_me_bottom_data, R.id.lay_me_bottom_account, R.id.lay_me_bottom_goods, R.id.lay_me_bottom_withdraw,
            R.id.lay_me_bottom_member, R.id.lay_me_bottom_comment, R.id.lay_me_bottom_setting})
    protected void onBottomClickEvent(View view) {
        // 这些功能只能在商家PC端使用
        showMessage(HINT);
    }

    @Override
    protected void initUI() {
        StatusBarUtil.darkMode(getContext(), false);
    }

    @Override
    protected void initData() {
        // Starts a refresh programmatically; the work for it is done in onRefreshData.
        getRefreshLayout().autoRefresh();
    }

    /**
     * Both requests run in parallel, but only the banner callback calls refreshComplete, so the
     * indicator ends when the banner request finishes regardless of the statistics request.
     */
    @Override
    protected void onRefreshData() {
        requestStatistics();
        requestBanner(BannerType.Type_6);
    }

    private void fillBannerViewData(List<BannerViewData> list) {
        // The banner card is hidden for a null or empty list and shown otherwise.
        layBanner.setVisibility(list == null || list.isEmpty() ? View.GONE : View.VISIBLE);

        if (list == null || list.isEmpty()) {
            return;
        }

        List<Object> images = new ArrayList<>();
        for (BannerViewData data : list) {
            images.add(data.imgUrl);
        }

        // The list is kept as the banner's tag so the click listener reads it back. The image list
        // is built in the same order, so a click position indexes the matching BannerViewData.
        banner.setTag(list);
        BannerUtil.config(banner, images, new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (banner.getTag() == null) {
                    return;
                }

                List<BannerViewData> list = (List<BannerViewData>) banner.getTag();
                BannerController.goToPage(getContext(), list.get(position));
            }
        });

        BannerUtil.startPlay(banner);
    }

    private void showDialog(String hint) {
        // Builds a text-only dialog with a "确定" button; both the positive and negative callbacks
        // just cancel it.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_only_text, null);
        AppCompatTextView hintView = view.findViewById(R.id.tv_content);
        hintView.setText(hint);

        new XDialog(this).setView(view, "确定", null, false, new XDialog.ResultBack() {
            @Override
            public void onPositive(AlertDialog dialog) {
                dialog.cancel();
            }

            @Override
            public void onNegative(AlertDialog dialog) {
                dialog.cancel();
            }
        });
    }

    private void requestStatistics() {
        // GET request for today's figures. A null data field leaves both text views unchanged. The
        // income value is converted to text and passed through ValueUtil.toZero, while the order
        // count is shown as is.
        OkGo.<LzyResponse<Statistics>>get("https://app.example/user/workbench/checkingStatistics")
                .tag(getHttpTag())
                .execute(new JsonCallback<LzyResponse<Statistics>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Statistics>, ? extends Request> request) {
                        super.onStart(request);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Statistics>> response) {
                        if (response.body().data == null) {
                            return;
                        }
                        Statistics data = response.body().data;

                        tvIncome.setText(ValueUtil.toZero(String.valueOf(data.todayInspectionReceipts)));
                        tvSolitary.setText(String.valueOf(data.todayNumberOfOrders));
                    }

                    @Override
                    public void onError(Response<LzyResponse<Statistics>> response) {
                        super.onError(response);
                        showMessage(NetErrUtil.parse(response));
                    }
                });
    }

    private void requestBanner(BannerType bannerType) {
        // onFinish closes the refresh indicator after success or error; the list from the
        // response, possibly null, goes straight to fillBannerViewData.
        BannerStorage.request(getHttpTag(), bannerType, new HttpCallBack<List<BannerViewData>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                refreshComplete();
            }

            @Override
            public void onSuccess(Response<LzyResponse<List<BannerViewData>>> response) {
                fillBannerViewData(response.body().data);
            }

            @Override
            public void onError(Response<LzyResponse<List<BannerViewData>>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    /**
     * The loading view opens on start and closes on finish. A null result opens nothing. Errors
     * are shown in a dialog rather than a short message.
     */
    private void verifyCode(String code, CodeType codeType) {
        CodeStorage.request(getContext(), getHttpTag(), code, codeType, new HttpCallBack<VerifyResult>() {
            @Override
            public void onSuccess(Response<LzyResponse<VerifyResult>> response) {
                if (response.body().data == null) {
                    return;
                }

                startActivity(VerifySuccessActivity.newIntent(getContext(), response.body().data));
            }

            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onFinish() {
                closeLoadingView();
            }

            @Override
            public void onError(Response<LzyResponse<VerifyResult>> response) {
                // The dialog is built inside runOnUiThread so its view work runs on the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDialog(NetErrUtil.parse(response));
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without an Intent is ignored, including a scan that was cancelled with no data.
        if (data == null) {
            return;
        }

        // Only the scan request code with RESULT_OK and a non-empty "RESULT" extra starts
        // verification, and the text is verified as CodeType.SCAN.
        if (requestCode == ScanHelp.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("RESULT");
                if (!TextUtils.isEmpty(result)) {
                    verifyCode(result, CodeType.SCAN);
                }
            }
        }
    }
}

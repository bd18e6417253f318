/*
 * Shows the user's VIP status from cached user info, lists the VIP cards that can be bought, and
 * lets the user buy a card with wallet payment or redeem an exchange code. initUI finds the views
 * and wires the buy-button click on the card adapter. initData fills the VIP panel from the cache
 * and then requests the card list. Buying and redeeming both go through open. It signs the shared
 * params, posts them, and on success asks MeRemoteStorage for fresh user info. Only in that
 * callback does it close the loading view and call fillUserInfo again. Every request is tagged
 * with the activity's HTTP tag.
 */
package com.app.pig.home.me.card;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.glide.GlideUtil;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.widget.pay.PayType;
import com.app.litepal.bean.UserInfo;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.home.me.MeRemoteStorage;
import com.app.pig.home.me.card.adapter.MemberCardAdapter;
import com.app.pig.home.me.card.bean.VipCard;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

/**
 * 会员卡：我的会员信息，购买或兑换会员卡，消费记录
 */
public class MemberCardActivity extends BaseTitleActivity implements View.OnClickListener {
    private AppCompatTextView tvVipLevel;
    private AppCompatTextView tvVipDate;
    private AppCompatImageView ivVipCode;
    private AppCompatTextView tvVipCode;
    private AppCompatEditText editExchangeCode;
    /**
     * Holds the purchasable cards, and its data list is what the buy click indexes by position.
     */
    private MemberCardAdapter mAdapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, MemberCardActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_member_card;
    }

    @Override
    protected String initTitle() {
        return "会员卡";
    }

    @Override
    protected void initUI() {
        tvVipLevel = findViewById(R.id.tv_vip_level);
        tvVipDate = findViewById(R.id.tv_vip_date);
        ivVipCode = findViewById(R.id.iv_vip_code);
        tvVipCode = findViewById(R.id.tv_vip_code);
        editExchangeCode = findViewById(R.id.edit_exchange_code);
        findViewById(R.id.tv_exchange).setOnClickListener(this);
        findViewById(R.id.tv_expenses_record).setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Turned off so the list does not take part in nested scrolling with its parent.
        recyclerView.setNestedScrollingEnabled(false);
        mAdapter = new MemberCardAdapter();
        mAdapter.bindToRecyclerView(recyclerView);
        // Fires only for child views the adapter registers with addOnClickListener, which in
        // MemberCardAdapter is the buy button, so position indexes straight into mAdapter's data.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                VipCard card = mAdapter.getData().get(position);
                // The sign is added later inside open, after vipCardId and payType are put, so
                // both fields are covered by it.
                PostParams params = CacheInfo.getCommParams(getContext());
                params.put("vipCardId", card.vipCardId);
                // Buying from this screen always pays from the wallet.
                params.put("payType", PayType.WALLET.getCode());
                open("https://api.example/user/vipCard/buyOpen", params, "购买成功");
            }
        });
    }

    @Override
    protected void initData() {
        // fillUserInfo only reads the cache, so the panel is filled at once, before the card list
        // request returns.
        fillUserInfo();
        requestCardList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exchange:
                // Trimmed, so input made only of spaces counts as empty and is rejected below.
                String code = editExchangeCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showMessage("请输入兑换码");
                    return;
                }
                PostParams params = CacheInfo.getCommParams(getContext());
                params.put("exchangeCode", code);
                open("https://api.example/user/vipCard/exchangeOpen", params, "兑换成功");
                break;
            case R.id.tv_expenses_record:
                startActivity(ExpensesRecordActivity.newIntent(getContext()));
                break;
        }
    }

    /**
     * A vipLevel above 0 selects the member branch, and 0 or a negative value shows the not-opened
     * texts; for example vipLevel 2 shows "VIP2 会员".
     */
    private void fillUserInfo() {
        UserInfo info = CacheInfo.getUserInfo();
        if (info.vipLevel > 0) {
            tvVipLevel.setText("VIP" + info.vipLevel + " 会员");
            tvVipDate.setText("有效期至：" + info.vipDate);
            tvVipCode.setText(info.vipCodeNum);
            GlideUtil.getInstance().showImage(getContext(), ivVipCode, info.vipCodeUrl);
            // Visibility is set in both branches because this method runs again after each buy or
            // redeem and must undo an earlier state.
            ivVipCode.setVisibility(View.VISIBLE);
        } else {
            tvVipLevel.setText("尚未开通会员");
            tvVipDate.setText("购买或兑换会员卡即可开通");
            // Cleared so a code number written by an earlier call does not stay on screen.
            tvVipCode.setText("");
            ivVipCode.setVisibility(View.GONE);
        }
    }

    private void requestCardList() {
        PostParams params = CacheInfo.getCommParams(getContext());
        // The sign is computed from the params as they stand and then added, so any field put
        // after this line would not be covered.
        params.put("sign", SignUtil.postSign(params));
        OkGo.<LzyResponse<List<VipCard>>>post("https://api.example/user/vipCard/list")
                .tag(getHttpTag())
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<List<VipCard>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<VipCard>>> response) {
                        // Replaces the whole list with the returned cards instead of appending.
                        mAdapter.setNewData(response.body().data);
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<VipCard>>> response) {
                        super.onError(response);
                        showMessage(NetErrUtil.parse(response));
                    }
                });
    }

    // 购买或兑换：成功后刷新会员信息
    private void open(String url, PostParams params, String successText) {
        // Shared by buy and redeem: the caller puts the business fields, and this method adds the
        // sign last, posts to url and shows successText on success.
        params.put("sign", SignUtil.postSign(params));
        OkGo.<LzyResponse<Object>>post(url)
                .tag(getHttpTag())
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<Object>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                        super.onStart(request);
                        // The loading view opened here is closed either in onError or in the
                        // user-info callback, not in onSuccess itself, so it stays up during the
                        // follow-up fetch.
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        showMessage(successText);
                        // The exchange field is cleared after any success, including a card
                        // purchase.
                        editExchangeCode.setText("");
                        MeRemoteStorage.requestUserInfo(getContext(), getHttpTag(), new ResultCallBack<MeRemoteStorage.Item>() {
                            @Override
                            public void onResult(MeRemoteStorage.Item item, String message, Object... extras) {
                                // Runs whatever item or message comes back, so the loading view
                                // always closes and the panel is refilled from the cache.
                                closeLoadingView();
                                fillUserInfo();
                            }
                        });
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        super.onError(response);
                        closeLoadingView();
                        showMessage(NetErrUtil.parse(response));
                    }
                });
    }
}

/*
 * Shows the signed-in user's avatar, nickname and phone, or login prompts when no token is held,
 * and sends taps on the menu entries to their screens. The user details are refreshed from the
 * cache on first data load, on every resume and whenever the fragment is shown again, so changes
 * made on other screens appear on return. Login state is read from the shared token on each check
 * rather than stored. Help and share open for anyone; every other entry first sends a signed-out
 * user to login.
 */
package com.app.pig.home.me;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.app.base.SuperFragment;
import com.app.library.glide.GlideUtil;
import com.app.library.http.interceptor.Attribute;
import com.app.litepal.bean.UserInfo;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.page.Controller;
import com.app.pig.common.storage.banner.BannerController;
import com.app.pig.home.me.card.MemberCardActivity;
import com.app.pig.home.me.collection.MyCollectActivity;
import com.app.pig.home.me.login.LoginActivity;
import com.app.pig.home.me.order.charge.ChargeOrderActivity;
import com.app.pig.home.me.order.my.MyOrderActivity;
import com.app.pig.home.me.order.my.enums.MyOrderStatus;
import com.app.pig.home.me.password.SettingPassWordActivity;
import com.app.pig.home.me.setting.HelpCenterActivity;
import com.app.pig.home.me.setting.ModifyPhoneNumberActivity;
import com.app.pig.home.me.share.ShareFriendsActivity;

/**
 * 我的：用户信息及各功能入口
 */
public class MeFragment extends SuperFragment implements View.OnClickListener {
    private AppCompatImageView ivHeader;
    private AppCompatTextView tvNickName;
    private AppCompatTextView tvPhone;
    private View tvLoginOut;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initUI(View view) {
        ivHeader = view.findViewById(R.id.iv_header);
        tvNickName = view.findViewById(R.id.tv_nick_name);
        tvPhone = view.findViewById(R.id.tv_phone);
        tvLoginOut = view.findViewById(R.id.tv_login_out);

        // Every id listed here must exist in the layout, or findViewById returns null and
        // setOnClickListener throws.
        int[] ids = {R.id.lay_header, R.id.tv_my_order, R.id.tv_charge_order, R.id.tv_member_card,
                R.id.tv_my_collect, R.id.tv_pay_password, R.id.tv_modify_phone, R.id.tv_share,
                R.id.tv_tenants, R.id.tv_help_center, R.id.tv_login_out};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        fillUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        fillUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onResume does not fire when a fragment is shown or hidden, so the info is refreshed here
        // when the page becomes visible.
        if (!hidden) {
            fillUserInfo();
        }
    }

    /**
     * A null or empty token counts as signed out.
     */
    private boolean isLogin() {
        return !TextUtils.isEmpty(Attribute.token);
    }

    // 显示用户信息（未登录时提示登录）
    private void fillUserInfo() {
        // The guard makes the call a no-op while the views are still unbound.
        if (tvNickName == null) {
            return;
        }
        UserInfo info = CacheInfo.getUserInfo();
        if (isLogin()) {
            tvNickName.setText(TextUtils.isEmpty(info.userNickName) ? "蓝鲸云用户" : info.userNickName);
            tvPhone.setText(info.userPhone);
            tvLoginOut.setVisibility(View.VISIBLE);
        } else {
            tvNickName.setText("点击登录");
            tvPhone.setText("登录后享受更多服务");
            tvLoginOut.setVisibility(View.GONE);
        }
        // A signed-out user gets a null URL, so the default header image shows instead of the last
        // avatar.
        GlideUtil.getInstance().showCircleImage(getContext(), ivHeader,
                isLogin() ? info.userHeader : null, R.mipmap.me_header_default);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Help center and share are checked before the login gate, so they open even while signed
        // out.
        if (id == R.id.tv_help_center) {
            startActivity(HelpCenterActivity.newIntent(getContext()));
            return;
        }
        if (id == R.id.tv_share) {
            startActivity(ShareFriendsActivity.newIntent(getContext()));
            return;
        }
        // 以下功能需要登录
        if (!isLogin()) {
            startActivity(LoginActivity.newIntent(getContext()));
            return;
        }
        switch (id) {
            case R.id.tv_my_order:
                startActivity(MyOrderActivity.newIntent(getContext(), MyOrderStatus.ALL));
                break;
            case R.id.tv_charge_order:
                startActivity(ChargeOrderActivity.newIntent(getContext()));
                break;
            case R.id.tv_member_card:
                startActivity(MemberCardActivity.newIntent(getContext()));
                break;
            case R.id.tv_my_collect:
                startActivity(MyCollectActivity.newIntent(getContext()));
                break;
            case R.id.tv_pay_password:
                startActivity(SettingPassWordActivity.newIntent(getContext()));
                break;
            case R.id.tv_modify_phone:
                // The screen is started for a result; on return, onResume re-reads the cached user
                // info.
                startActivityForResult(ModifyPhoneNumberActivity.newIntent(getContext()),
                        ModifyPhoneNumberActivity.REQUEST_CODE);
                break;
            case R.id.tv_tenants:
                BannerController.goToTenantsActivity(getContext());
                break;
            case R.id.tv_login_out:
                Controller.loginOut(getContext());
                // The page is redrawn at once, so the header switches to the signed-out view
                // without waiting for a resume.
                fillUserInfo();
                break;
        }
    }
}

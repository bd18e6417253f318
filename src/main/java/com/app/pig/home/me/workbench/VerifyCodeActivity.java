/*
 * Lets a merchant redeem a customer's code, either typed in or scanned, and shows past redemptions
 * in two tabbed lists. Both entry paths end in verifyCode, tagged INPUT or SCAN, and CodeStorage
 * makes the request. A redeemed code opens the success screen; a failure is shown in a one-button
 * dialog.
 */
package com.app.pig.home.me.workbench;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.scan.ScanHelp;
import com.app.library.widget.XDialog;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.code.CodeStorage;
import com.app.pig.common.storage.enums.CodeType;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.workbench.bean.VerifyResult;
import com.app.pig.home.me.workbench.enums.VerifyType;
import com.lzy.okgo.model.Response;

/**
 * 验证券码：输入或扫描顾客的券码进行核销，下方为核销记录
 */
public class VerifyCodeActivity extends BaseTitleActivity {
    /**
     * Page order of the history pager: index 0 shows group-order records and index 1 coupon
     * records, and each tab title comes from the type's getStr.
     */
    private static final VerifyType[] TABS = {VerifyType.GROUP, VerifyType.COUPON};
    private AppCompatEditText editCode;

    public static Intent newIntent(Context context) {
        return new Intent(context, VerifyCodeActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_verify_code;
    }

    @Override
    protected String initTitle() {
        return "验证券码";
    }

    @Override
    protected void initUI() {
        editCode = findViewById(R.id.edit_code);
        findViewById(R.id.tv_verify).setOnClickListener(v -> {
            // Input is trimmed, so a code made only of spaces is rejected as empty.
            String code = ValueUtil.toString(editCode.getText()).trim();
            if (TextUtils.isEmpty(code)) {
                showMessage("请输入券码");
                return;
            }
            verifyCode(code, CodeType.INPUT);
        });
        // The scan screen's result comes back through onActivityResult under
        // ScanHelp.REQUEST_CODE.
        findViewById(R.id.iv_scan).setOnClickListener(v -> ScanHelp.openScan(getContext()));

        ViewPager viewPager = findViewById(R.id.viewPager);
        // getItem creates a fresh fragment for a position when the pager needs one; the fragment's
        // type travels in its arguments.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return VerifyHistoryFragment.createFragment(TABS[position]);
            }

            @Override
            public int getCount() {
                return TABS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TABS[position].getStr();
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {
    }

    private void verifyCode(String code, CodeType codeType) {
        CodeStorage.request(getContext(), getHttpTag(), code, codeType, new HttpCallBack<VerifyResult>() {
            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onFinish() {
                closeLoadingView();
            }

            @Override
            public void onSuccess(Response<LzyResponse<VerifyResult>> response) {
                // A response without data does nothing and leaves the typed code in place.
                if (response.body().data == null) return;
                // The field is cleared only after a successful redemption, so a failed code can be
                // corrected and retried.
                editCode.setText("");
                startActivity(VerifySuccessActivity.newIntent(getContext(), response.body().data));
            }

            @Override
            public void onError(Response<LzyResponse<VerifyResult>> response) {
                // Errors use a dialog rather than a short message, so the user must dismiss it.
                showDialog(NetErrUtil.parse(response));
            }
        });
    }

    private void showDialog(String hint) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_only_text, null);
        ((AppCompatTextView) view.findViewById(R.id.tv_content)).setText(hint);
        // Both buttons just dismiss the dialog.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan with a non-empty RESULT extra triggers verification; a cancelled
        // scan is ignored.
        if (requestCode == ScanHelp.REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            String result = data.getStringExtra("RESULT");
            if (!TextUtils.isEmpty(result)) verifyCode(result, CodeType.SCAN);
        }
    }
}

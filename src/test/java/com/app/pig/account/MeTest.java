/*
 * Tests the Me tab after the shared first-run path. Entries that need no user open their screens
 * at once, and gated ones open the login screen until logIn runs, after which each opens its own
 * screen. Changing the phone and setting a pay password both read the SMS code from the backend.
 * Each first types a code sure to differ, to see the refusal, then types the real one. The
 * pay-password test reaches the wallet dialog through a typed merchant code and checks that the
 * dialog refuses a wrong password and takes the set one.
 */
package com.app.pig.account;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.app.litepal.manager.UserInfoManager;
import com.app.pig.AppTest;
import com.app.pig.MainActivity;
import com.app.pig.home.mall.PayCenterActivity;
import com.app.pig.home.me.card.MemberCardActivity;
import com.app.pig.home.me.collection.MyCollectActivity;
import com.app.pig.home.me.login.LoginActivity;
import com.app.pig.home.me.order.charge.ChargeOrderActivity;
import com.app.pig.home.me.order.my.MyOrderActivity;
import com.app.pig.home.me.password.SettingPassWordActivity;
import com.app.pig.home.me.setting.HelpCenterActivity;
import com.app.pig.home.me.setting.ModifyPhoneNumberActivity;
import com.app.pig.home.me.share.ShareFriendsActivity;
import com.app.pig.home.me.tenants.TenantsBaseInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Me tab, changing the phone number and the pay password. */
public class MeTest extends AppTest {

    /**
     * Logging in with this phone makes the Me header read 用户 plus its last four digits, 5678.
     */
    private static final String PHONE = "13912345678";

    @Test
    public void meTabEntriesOpenTheirScreensAndThoseNeedingAUserAskToLogIn() {
        startAtMain();
        host.tap("tab_five");
        String[] open = {"tv_help_center", "tv_share"};
        Class<?>[] openScreens = {HelpCenterActivity.class, ShareFriendsActivity.class};
        String[] gated = {"tv_my_order", "tv_charge_order", "tv_member_card", "tv_my_collect", "tv_pay_password",
                "tv_modify_phone", "tv_tenants"};
        Class<?>[] gatedScreens = {MyOrderActivity.class, ChargeOrderActivity.class, MemberCardActivity.class,
                MyCollectActivity.class, SettingPassWordActivity.class, ModifyPhoneNumberActivity.class,
                TenantsBaseInfoActivity.class};
        // open/openScreens and gated/gatedScreens are parallel arrays paired by index.
        for (int i = 0; i < open.length; i++) opens(open[i], openScreens[i]);
        // Before log-in, every gated entry leads to LoginActivity instead of its own screen.
        for (String entry : gated) opens(entry, LoginActivity.class);

        logIn(PHONE);
        assertTrue(host.texts().contains("用户5678"));
        for (int i = 0; i < gated.length; i++) opens(gated[i], gatedScreens[i]);
    }

    /**
     * Taps the entry, checks the exact class of the new top activity, then goes back and requires
     * the very same main activity instance to return. The entry id is the assertion message, so a
     * failure names the row.
     */
    private void opens(String entry, Class<?> screen) {
        Activity main = host.top();
        host.tap(entry);
        assertEquals(entry, screen, host.top().getClass());
        host.back();
        assertEquals(entry, main, host.top());
    }

    @Test
    public void changedPhoneShowsInTheMeHeaderAndAWrongCodeIsRefused() {
        startAtMain();
        logIn(PHONE);
        host.tap("tv_modify_phone");
        host.type("edit_phone", "13700001111");
        host.tap("tv_send_auth_code");
        String code = Backend.smsCode(backend, "13700001111");
        // The wrong code always differs from the real one: if the backend sent 000000, 111111 is
        // typed, otherwise 000000.
        host.type("edit_auth_code", code.equals("000000") ? "111111" : "000000");
        host.tap("tv_save");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // After the refusal the change-phone screen stays open, so the same screen is saved again
        // with the right code.
        assertTrue(host.top() instanceof ModifyPhoneNumberActivity);

        host.type("edit_auth_code", code);
        host.tap("tv_save");
        assertTrue(host.top() instanceof MainActivity);
        // The new phone is checked both in the stored user record and in the Me header, and the
        // old phone must be gone from the header.
        assertEquals("13700001111", UserInfoManager.query().userPhone);
        assertTrue(host.texts().contains("13700001111"));
        assertFalse(host.texts().contains(PHONE));
    }

    @Test
    public void payPasswordIsSetWithACodeAndTheWalletDialogAcceptsItOnly() {
        startAtMain();
        logIn(PHONE);
        // A merchant's payment code, scanned from the Mall tab, leads to the pay screen with its wallet dialog.
        host.tap("tab_one");
        host.tap("iv_scan");
        // The payment code is typed as JSON carrying a merchant id and name, which the confirm
        // button turns into the pay screen for that merchant.
        host.type("edit_code", "{\"merchantId\":1,\"merchantName\":\"蓝鲸火锅\"}");
        host.tap("btn_confirm");
        host.type("edit_pay", "10");
        wallet("135790");
        // Before any pay password exists, the wallet dialog refuses the digits and asks for one to
        // be set first.
        assertEquals("请先设置支付密码", ShadowToast.getTextOfLatestToast());
        host.tap("完成");
        host.tap("tv_forget");
        assertTrue(host.top() instanceof SettingPassWordActivity);

        // The two entries differ only in the last digit, so the mismatch toast comes before any
        // code is asked for.
        host.type("edit_pay_password", "135790");
        host.type("edit_verify_password", "135791");
        EditText first = (EditText) host.find("edit_pay_password");
        assertTrue(first.getTransformationMethod() instanceof PasswordTransformationMethod);
        host.tap("iv_pay_eye_status");
        // Tapping the eye icon switches the first field from masked to plain text.
        assertFalse(first.getTransformationMethod() instanceof PasswordTransformationMethod);
        host.tap("tv_setting");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        host.type("edit_verify_password", "135790");
        host.tap("tv_setting");
        // With matching passwords, the next check is for a code, none having been sent yet.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        host.tap("tv_send_auth_code");
        String code = Backend.smsCode(backend, PHONE);
        host.type("edit_auth_code", code.equals("000000") ? "111111" : "000000");
        host.tap("tv_setting");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        host.type("edit_auth_code", code);
        host.tap("tv_setting");
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        // Success returns to the pay screen. From here the wallet dialog checks against 135790.
        assertTrue(host.top() instanceof PayCenterActivity);

        wallet("135791");
        assertEquals("支付密码输入错误", ShadowToast.getTextOfLatestToast());
        wallet("135790");
        // The right password passes the password check and stops at the balance, shown by a
        // different toast than the wrong one.
        assertEquals("钱包余额不足，请选择其他支付方式", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the dialog with 完成, taps each digit by its shown label (for "135790" that is 1, 3, 5,
     * 7, 9, 0), then confirms.
     */
    private void wallet(String password) {
        host.tap("完成");
        for (char digit : password.toCharArray()) host.tap(String.valueOf(digit));
        host.tap("tv_confirm");
    }
}

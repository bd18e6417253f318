/*
 * Tests how the login token and the stored user record are kept. Log-in stores a token equal to
 * Attribute.token, and a user that the Me tab shows; log-out clears both. Each start verifies a
 * stored token: one the backend rejects is dropped only while a network is up, and a good one
 * restores a missing user record. Gated entries on several screens lead to LoginActivity while no
 * valid token is held. After log-in, timed ticks replace the token and, once a newer version is
 * set on the backend, show an update dialog, optional or forced by its status, that downloads and
 * starts the install.
 */
package com.app.pig.account;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.app.library.http.interceptor.Attribute;
import com.app.library.update.UpdateHelper;
import com.app.litepal.bean.AuthInfo;
import com.app.litepal.manager.AuthInfoManager;
import com.app.litepal.manager.UserInfoManager;
import com.app.pig.AppTest;
import com.app.pig.MainActivity;
import com.app.pig.home.mall.activity.ProductDetailActivity;
import com.app.pig.home.mall.activity.ShowListActivity;
import com.app.pig.home.me.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Session upkeep, and logging in and out. */
public class SessionTest extends AppTest {

    private static final String PHONE = "13912345678";

    @Test
    public void logInStoresTokenAndUserShownOnMeTabAndLogOutClearsThem() {
        startAtMain();
        host.tap("tab_five");
        host.tap("tv_nick_name");
        assertTrue(host.top() instanceof LoginActivity);
        host.type("edit_phone", PHONE);
        host.tap("tv_send_auth_code");
        TextView send = (TextView) host.find("tv_send_auth_code");
        // Once a code is sent, the button is disabled and shows a countdown whose text ends in
        // 后重新获取.
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString(), send.getText().toString().endsWith("后重新获取"));
        host.type("edit_auth_code", Backend.smsCode(backend, PHONE));
        host.tap("tv_login");

        assertTrue(host.top() instanceof MainActivity);
        String token = AuthInfoManager.query().token;
        // The stored token and the in-memory Attribute.token must hold the same value right after
        // log-in.
        assertEquals(token, Attribute.token);
        assertEquals(PHONE, UserInfoManager.query().userPhone);
        assertTrue(host.texts().contains("用户5678"));
        assertTrue(host.texts().contains(PHONE));

        host.tap("tv_login_out");
        // Log-out deletes both the auth and the user record, so each query returns null.
        assertNull(AuthInfoManager.query());
        assertNull(UserInfoManager.query());
        assertTrue(host.texts().contains("点击登录"));
        // The gates lead to log in again, where the minute of the code sent before still runs.
        host.tap("tv_my_collect");
        assertTrue(host.top() instanceof LoginActivity);
        assertTrue(((TextView) host.find("tv_send_auth_code")).getText().toString().endsWith("后重新获取"));
        host.back();
        host.tap("tab_one");
        host.tap("iv_scan");
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void loginMistakesGiveTheScreensMessages() {
        startAtMain();
        host.tap("tab_five");
        host.tap("tv_nick_name");
        host.type("edit_phone", "1391234");
        host.tap("tv_send_auth_code");
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        // The short number is refused on the device, so the backend never got a request, and
        // smsCode gives null for it.
        assertNull(Backend.smsCode(backend, "1391234"));

        host.type("edit_phone", PHONE);
        host.tap("tv_login");
        // With an 11-digit phone but an empty code field, log-in stops at the code check.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        host.tap("tv_send_auth_code");
        String code = Backend.smsCode(backend, PHONE);
        // The same wrong-code choice as elsewhere: 111111 if the real code is 000000, else 000000.
        host.type("edit_auth_code", code.equals("000000") ? "111111" : "000000");
        host.tap("tv_login");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginActivity);
        // A refused code leaves no token stored, and the login screen stays on top.
        assertNull(AuthInfoManager.query());
    }

    @Test
    public void pleaseLogInGatesLeadToLogin() {
        startAtMain();
        // A new user's start had its empty token rejected: the Mall tab's scan asks to log in.
        assertTrue(Attribute.isTimeOut);
        host.tap("iv_scan");
        assertTrue(host.top() instanceof LoginActivity);
        host.back();

        host.tap("tab_three");
        host.tap("tv_scan");
        assertTrue(host.top() instanceof LoginActivity);
        host.back();

        host.tap("tab_one");
        host.tap("双人火锅套餐");
        assertTrue(host.top() instanceof ProductDetailActivity);
        // Both the sponsor button and the join button on the product page are gated. The loop
        // checks each one and goes back to the product page between them.
        for (String join : new String[]{"tv_sponsor", "tv_btn"}) {
            host.tap(join);
            assertTrue(join, host.top() instanceof LoginActivity);
            host.back();
        }
        host.tap("tv_participation");
        // Opening the participant list needs no user, but that list's own button is gated.
        assertTrue(host.top() instanceof ShowListActivity);
        host.tap("tv_btn");
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void storedTokenIsVerifiedAtStartAndTheUserStored() {
        startAtMain();
        logIn(PHONE);
        // A second run of the app, with the user record gone: it comes back from the verified token.
        UserInfoManager.delete();
        // restart keeps stored data, so only the user record is gone while the token remains for
        // the start-up check.
        host.restart();

        assertTrue(host.top() instanceof MainActivity);
        // After the restart, Attribute.token is filled from the stored token, and the verified
        // start writes the user record again.
        assertEquals(AuthInfoManager.query().token, Attribute.token);
        assertEquals(PHONE, UserInfoManager.query().userPhone);
    }

    @Test
    public void rejectedTokenLogsOutOnlyWhileOnline() {
        startAtMain();
        // A token the backend does not know replaces the real one in storage.
        AuthInfo info = new AuthInfo();
        info.token = "unknown";
        AuthInfoManager.saveOrUpdate(info);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity");
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The online network info is kept so it can be restored. Clearing it makes the next start
        // run with no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        host.close();
        host.start();
        // An offline start cannot reject the token, so the unknown value survives.
        assertEquals("unknown", AuthInfoManager.query().token);

        shadowOf(cm).setActiveNetworkInfo(online);
        host.close();
        host.start();
        // Once online, the rejected token is deleted and Attribute.token becomes an empty string,
        // so the Me tab shows the logged-out prompt.
        assertNull(AuthInfoManager.query());
        assertEquals("", Attribute.token);
        host.tap("tab_five");
        assertTrue(host.texts().contains("点击登录"));
    }

    @Test
    public void timingTickRefreshesTokenThenShowsUpdateForcedOnStatusTwoAndDownloadsAndInstalls() {
        startAtMain();
        logIn(PHONE);
        String old = Attribute.token;
        host.waitFor(6); // the first tick of the TimingService that log-in started
        // Each tick replaces the token, and the new value is stored as well as held in Attribute.
        assertNotEquals(old, Attribute.token);
        assertEquals(Attribute.token, AuthInfoManager.query().token);
        // Before latestVersion is set on the backend, a tick brings no update dialog.
        assertFalse(host.texts().contains("发现新版本"));

        // Each later run starts the service again once the stored token is verified.
        Backend.latestVersion(backend, 2, 1);
        host.restart();
        // Right after the restart no dialog shows; it only comes with the first tick of the
        // service started again.
        assertFalse(host.texts().contains("发现新版本"));
        host.waitFor(6);
        assertTrue(host.texts().contains("发现新版本"));
        host.tap("以后再说");
        assertFalse(host.texts().contains("发现新版本"));

        Backend.latestVersion(backend, 2, 2);
        host.restart();
        host.waitFor(6);
        assertTrue(host.texts().contains("发现新版本"));
        // With status 2, the back key does not close the dialog, and the put-off button is
        // missing.
        host.back();
        assertTrue(host.texts().contains("发现新版本"));
        assertFalse(host.texts().contains("以后再说"));
        assertTrue(host.texts().contains("修复已知问题"));
        Application app = RuntimeEnvironment.getApplication();
        // Allowing package installs lets the update go on from the download to the install intent.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        host.tap("btn_version_update");
        // The download must have written a non-empty file at the update path.
        assertTrue(new File(UpdateHelper.getPath()).length() > 0);
        // The install shows up as the next started activity: an ACTION_VIEW intent with the
        // Android package archive type.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}

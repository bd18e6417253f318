/*
 * Runs ordering and payment flows end to end: wallet payments, wrong-password locking, non-wallet
 * methods that stay unpaid, order lists, group-order pay, charge orders and the member card. Tests
 * sign in with one phone number and often set the pay password 123456 first, then reach a confirm
 * or pay screen and enter digits on the keypad dialog. Some state is made outside the UI: call()
 * posts to the backend with the app's own token, topUp credits the wallet, and a test edits stored
 * order records from Backend.written before it opens the lists. shows() matches substrings, while
 * host.texts().contains() needs an exact text, which matters for labels that embed amounts.
 */
package com.app.pig.order;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.app.library.http.interceptor.Attribute;
import com.app.pig.AppTest;
import com.app.pig.home.mall.PayCenterActivity;
import com.app.pig.home.mall.activity.OrtherConfirmActivity;
import com.app.pig.home.mall.activity.PayResultActivity;
import com.app.pig.home.mall.activity.ProductDetailActivity;
import com.app.pig.home.me.card.ExpensesRecordActivity;
import com.app.pig.home.me.order.charge.ChargeOrderDetailsActivity;
import com.app.pig.home.me.order.my.MyOrderActivity;
import com.app.pig.home.me.order.my.MyOrderDetailsActivity;
import com.app.pig.home.me.pay.GroupOrderPayActivity;
import com.app.pig.home.me.password.SettingPassWordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders and payment, with billing answering unpaid (only these tests top a wallet up). */
public class OrderPayTest extends AppTest {
    /**
     * One number for all tests, so the SMS code, the user id and the wallet all belong to the
     * signed-in account.
     */
    private static final String PHONE = "13912345678";

    private void signIn() {
        startAtMain();
        logIn(PHONE);
    }

    /** Sets the pay password 123456 on the Me tab's pay-password screen. */
    private void setPayPassword() {
        host.tap("tab_five");
        host.tap("tv_pay_password");
        host.type("edit_pay_password", "123456");
        host.type("edit_verify_password", "123456");
        host.tap("tv_send_auth_code");
        // The code is read from the backend after tv_send_auth_code has requested it, so the test
        // relies on no fixed value.
        host.type("edit_auth_code", Backend.smsCode(backend, PHONE));
        host.tap("tv_setting");
    }

    private void topUp(String amount) {
        // The wallet is credited on the backend directly, keyed by the user id looked up from the
        // phone number.
        Backend.topUp(backend, Backend.userId(backend, PHONE), amount);
    }

    /** Types six digits on the password dialog's keypad and confirms. */
    private void enterPassword(String digits) {
        // Each character is tapped as a key label, so digits must hold only single keypad
        // characters.
        for (char c : digits.toCharArray()) host.tap(String.valueOf(c));
        host.tap("tv_confirm");
    }

    /** Mall tab → product → 发起拼团: the order confirm screen. */
    private void confirmOrderOf(String product) {
        host.tap("tab_one");
        host.tap(product);
        host.tap("tv_sponsor");
        assertTrue(host.top() instanceof OrtherConfirmActivity);
    }

    private void openMyOrders(String tab) {
        host.tap("tab_five");
        host.tap("tv_my_order");
        host.tap(tab);
    }

    private boolean shows(String text) {
        // Substring match, for labels whose text also carries an amount or a count.
        for (String t : host.texts()) if (t.contains(text)) return true;
        return false;
    }

    /** What the signed-in user's own app would send: a backend call with the app's token. */
    private String call(String path, String json) throws Exception {
        // Proxy.NO_PROXY sends the request straight to the backend URL, bypassing any configured
        // proxy.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/" + path).openConnection(Proxy.NO_PROXY);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The token header ties the call to the signed-in user, so call() only works after logIn.
        c.setRequestProperty("token", Attribute.token);
        // The body is written and its stream closed before the response is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // body; an error status makes getInputStream throw, which fails the test.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void confirmOrderPaysFromTheWalletToThePayResult() {
        signIn();
        setPayPassword();
        confirmOrderOf("双人火锅套餐");
        // The wallet starts at 0.00 and the order costs 98.00.
        assertTrue(shows("钱包余额（剩余:¥0.00)"));
        assertTrue(shows("98.00"));

        host.tap("tv_pay");
        enterPassword("123456");
        assertTrue(host.texts().contains("[toast] 钱包余额不足，请选择其他支付方式"));

        // 100 covers the 98.00 order, so the same payment now reaches the result screen.
        topUp("100");
        host.tap("tv_pay");
        enterPassword("123456");
        assertTrue(host.top() instanceof PayResultActivity);
        assertTrue(host.texts().contains("98.00"));

        // Share needs WeChat; the order then waits for its group in My orders.
        host.tap("tv_share");
        assertTrue(host.texts().contains("[toast] 尚未安装微信，无法分享"));
        host.tap("tv_order_detail");
        assertTrue(host.top() instanceof MyOrderActivity);
        host.tap("拼团中");
        assertTrue(shows("邀请好友"));
    }

    @Test
    public void wrongPasswordsLockTheWalletAfterFiveTries() {
        signIn();
        setPayPassword();
        confirmOrderOf("双人火锅套餐");
        host.tap("tv_pay");
        // There are five wrong entries; the count printed after each runs 4, 3, 2, 1, 0, and retry
        // is tapped after every entry except the last.
        for (int left = 4; left >= 0; left--) {
            enterPassword("111111");
            assertTrue(shows("数字密码有误，您还可以输入" + left + "次"));
            if (left > 0) host.tap("重新输入");
        }
        host.tap("忘记密码");
        assertTrue(host.top() instanceof SettingPassWordActivity);
        host.back();
        // The reset makes the toast checked next come from this tap: the lock message.
        ShadowToast.reset();
        host.tap("tv_pay");
        assertEquals("密码错误次数已满，请联系客服或重置密码！", ShadowToast.getTextOfLatestToast());
        // Once the wallet is locked, paying brings up no password prompt at all.
        assertFalse(shows("请输入支付密码"));
    }

    @Test
    public void anEmptyWalletCostsNoPasswordTry() {
        signIn();
        setPayPassword();
        confirmOrderOf("双人火锅套餐");
        host.tap("tv_pay");
        enterPassword("123456");
        assertTrue(host.texts().contains("[toast] 钱包余额不足，请选择其他支付方式"));
        // The insufficient-balance attempt costs no try: a wrong password entered after it still
        // leaves 4, as a first mistake would.
        host.tap("tv_pay");
        enterPassword("111111");
        assertTrue(shows("数字密码有误，您还可以输入4次"));
    }

    @Test
    public void weChatAndAlipayStayUnpaidAndTheOrderWaits() {
        signIn();
        confirmOrderOf("双人火锅套餐");
        // No coupon has been received yet, so the coupon sheet is empty.
        host.tap("ll_coupon");
        assertTrue(shows("暂无可用优惠券"));
        host.tap("iv_cancel");

        // The non-wallet method answers failed, and the order stays pending with its full total.
        host.tap("ll_wx_wallet");
        host.tap("tv_pay");
        assertTrue(host.texts().contains("[toast] 支付失败"));
        host.back();
        host.back();
        openMyOrders("待付款");
        assertTrue(shows("去支付"));
        assertTrue(shows("合计：¥98.00"));
    }

    @Test
    public void couponRowListsTheUsersCouponsForThisProduct() throws Exception {
        signIn();
        // Coupon 202 is received before the confirm screen loads, so the coupon row can list it.
        call("user/coupon/receive", "{\"couponId\":202}");
        confirmOrderOf("双人火锅套餐");
        assertTrue(shows("可用优惠卷"));
        host.tap("ll_coupon");
        assertTrue(shows("无门槛5元券"));
    }

    @Test
    public void payMerchantFromTheMallScan() {
        signIn();
        setPayPassword();
        host.tap("tab_one");
        host.tap("iv_scan");
        // The mall scanner takes a JSON merchant code and opens the pay center for that merchant.
        host.type("edit_code", "{\"merchantId\":1,\"merchantName\":\"蓝鲸火锅(东城店)\"}");
        host.tap("btn_confirm");
        assertTrue(host.top() instanceof PayCenterActivity);
        assertTrue(shows("蓝鲸火锅(东城店)"));

        host.tap("完成");
        assertTrue(host.texts().contains("[toast] 请输入有效金额！"));
        // Keys 5, 0, '.' and 5 enter 50.5.
        for (String key : new String[]{"5", "0", ".", "5"}) host.tap(key);
        host.tap("完成");
        enterPassword("123456");
        assertTrue(host.texts().contains("[toast] 钱包余额不足，请选择其他支付方式"));

        // 60 covers 50.5.
        topUp("60");
        host.tap("完成");
        enterPassword("123456");
        assertTrue(host.top() instanceof PayResultActivity);
        assertTrue(host.texts().contains("50.5"));
        host.tap("返回首页");
        // Back-to-home also closes the pay center.
        assertFalse(host.top() instanceof PayCenterActivity);
    }

    @Test
    public void myOrdersArePagedByStatus() throws Exception {
        signIn();
        for (int i = 0; i < 11; i++) call("user/order/create", "{\"groupActivityId\":105,\"quantity\":1}");
        openMyOrders("待付款");
        MyOrderActivity orders = (MyOrderActivity) host.top();
        RecyclerView list = null;
        // The last shown list with items is kept; visibleLists skips the pager's pages that are
        // not shown.
        for (RecyclerView rv : visibleLists(orders.getWindow().getDecorView())) if (rv.getAdapter().getItemCount() > 0) list = rv;
        // The first page fills 30 rows, plus one extra adapter item.
        assertEquals(30 + 1, list.getAdapter().getItemCount());
        // Scrolling to position 30 requests the next page, after which there are 33 rows plus the
        // extra item.
        list.scrollToPosition(30);
        host.settle();
        assertEquals(33 + 1, list.getAdapter().getItemCount());
        host.tap("拼团中");
        assertTrue(shows("暂无订单"));
    }

    @Test
    public void anOrdersTotalIsItsUnitPriceTimesItsQuantityToTheCent() throws Exception {
        signIn();
        call("user/order/create", "{\"groupActivityId\":101,\"quantity\":1}");
        // 1.15 has no exact double form and is stored slightly below it, so a total cut off at the
        // cent would read 1.14; the check needs 1.15 × 1 to show as 1.15.
        Backend.written(backend, "orders").get(0).put("unitPrice", 1.15);
        openMyOrders("待付款");
        assertTrue(shows("合计：¥1.15"));
    }

    /**
     * Walks the view tree depth-first and collects each RecyclerView that is shown; a view that is
     * not shown ends the walk for its whole subtree, since its children are not shown either.
     */
    private static List<RecyclerView> visibleLists(android.view.View root) {
        List<RecyclerView> found = new java.util.ArrayList<>();
        if (!root.isShown()) return found;
        if (root instanceof RecyclerView) found.add((RecyclerView) root);
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                found.addAll(visibleLists(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void orderDetailCancelsAndTheListsRefresh() {
        signIn();
        confirmOrderOf("双人火锅套餐");
        host.tap("ll_zfb_wallet");
        host.tap("tv_pay");
        // The two backs leave the failed payment and then the confirm screen.
        host.back();
        host.back();
        openMyOrders("待付款");
        host.tap("订单编号");
        assertTrue(host.top() instanceof MyOrderDetailsActivity);
        // The countdown's minutes are expected to read 14, so the detail must open within the
        // first minute after the order.
        assertTrue(shows("剩余支付时间 14:"));
        assertTrue(shows("蓝鲸火锅(东城店)"));

        host.tap("取消订单");
        assertTrue(shows("已取消"));
        host.back();
        // The cancelled order no longer shows a pay button under the pending tab and is listed as
        // cancelled under the all tab.
        host.tap("待付款");
        assertFalse(shows("去支付"));
        host.tap("全部");
        assertTrue(shows("已取消"));
    }

    @Test
    public void aUsedOrderIsOrderedAgainFromItsProduct() throws Exception {
        signIn();
        call("user/order/create", "{\"groupActivityId\":101,\"quantity\":1}");
        List<JSONObject> orders = Backend.written(backend, "orders");
        // The newest order record is set to status 4, and the test then expects it under the
        // used-orders tab.
        orders.get(orders.size() - 1).put("status", 4);
        openMyOrders("已使用");
        host.tap("订单编号");
        assertTrue(shows("感谢您的光临 Good Luck！"));
        host.tap("再来一单");
        assertTrue(host.top() instanceof ProductDetailActivity);
        assertTrue(shows("双人火锅套餐"));
    }

    @Test
    public void groupOrderPayNeedsTheAgreementAndStaysUnpaid() throws Exception {
        signIn();
        call("user/order/create", "{\"groupActivityId\":101,\"quantity\":1}");
        openMyOrders("待付款");
        host.tap("去支付");
        assertTrue(host.top() instanceof GroupOrderPayActivity);
        assertTrue(shows("98.00"));
        assertTrue(shows("内完成支付，过时订单将自动取消"));

        // Without the agreement ticked, the confirm button only shows a toast.
        host.tap("tv_confirm_payment");
        assertTrue(host.texts().contains("[toast] 请勾选协议"));
        host.tap("chb_protocol");
        host.tap("支付宝支付");
        host.tap("tv_confirm_payment");
        assertTrue(host.texts().contains("[toast] 支付失败"));
    }

    @Test
    public void groupOrderPaidFromTheWalletShowsTheResult() throws Exception {
        signIn();
        setPayPassword();
        topUp("500");
        call("user/order/create", "{\"groupActivityId\":101,\"quantity\":1}");
        openMyOrders("待付款");
        host.tap("去支付");
        host.tap("chb_protocol");
        host.tap("tv_confirm_payment");
        enterPassword("123456");
        assertTrue(host.top() instanceof PayResultActivity);
        assertTrue(shows("98.00"));
    }

    @Test
    public void whenTheCountdownEndsTheOrderIsCancelledAndPayIsRefused() throws Exception {
        signIn();
        call("user/order/create", "{\"groupActivityId\":101,\"quantity\":1}");
        List<JSONObject> orders = Backend.written(backend, "orders");
        // The deadline is in epoch seconds: now plus 2.
        orders.get(orders.size() - 1).put("payTimeLeft", System.currentTimeMillis() / 1000 + 2);
        openMyOrders("待付款");
        host.tap("去支付");
        // The real sleep moves the wall clock past the deadline; idleFor then runs the main
        // looper's scheduled countdown work for the same span.
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        host.settle();
        assertTrue(shows("订单已取消"));

        host.tap("chb_protocol");
        host.tap("支付宝支付");
        host.tap("tv_confirm_payment");
        // After cancellation the pay attempt is refused: the screen stays on top and no failure
        // toast appears.
        assertTrue(host.top() instanceof GroupOrderPayActivity);
        assertFalse(host.texts().contains("[toast] 支付失败"));
    }

    @Test
    public void chargeOrdersListTheDeviceOrderAndItsDetails() {
        signIn();
        host.tap("tab_three");
        host.tap("tv_scan");
        host.type("edit_code", "PB0001");
        host.tap("btn_confirm");
        host.tap("cb_user_agreement");
        host.tap("cb_authorization");
        host.tap("ll_submit_btn");
        // Renting a device creates a charge order; back leaves the screen reached by the submit.
        host.back();
        host.tap("tab_five");
        host.tap("tv_charge_order");
        assertTrue(shows("待支付"));
        assertTrue(shows("东莞市东城区东纵路88号"));
        host.tap("lay_item");
        assertTrue(host.top() instanceof ChargeOrderDetailsActivity);
        assertTrue(shows("蓝鲸火锅(东城店)"));
        assertTrue(shows("5分钟内免费,2.00元/小时；不足1小时按1小时计费；总封顶99.00元。"));
        host.tap("tv_to_pay");
        // Paying a charge order only tells the user to pay in the other app.
        assertTrue(shows("请自行前往支付宝完成相关订单支付"));
    }

    @Test
    public void memberCardBuysUnpaidAndExchangesACode() {
        signIn();
        host.tap("tab_five");
        host.tap("tv_member_card");
        assertTrue(shows("尚未开通会员"));
        assertTrue(shows("¥298.00"));
        host.tap("tv_buy");
        assertTrue(host.texts().contains("[toast] 钱包余额不足，请选择其他支付方式"));

        host.type("edit_exchange_code", "BAD");
        host.tap("tv_exchange");
        assertTrue(host.texts().contains("[toast] 兑换码无效或已使用"));
        host.type("edit_exchange_code", "VIP2024");
        host.tap("tv_exchange");
        assertTrue(shows("VIP1 会员"));
        // 30L keeps the product a long: 30 × 86,400,000 = 2,592,000,000 ms, which exceeds
        // Integer.MAX_VALUE; the expected end date is today plus 30 days in yyyy-MM-dd.
        String until = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 86400000));
        assertTrue(shows("有效期至：" + until));

        host.tap("tv_expenses_record");
        assertTrue(host.top() instanceof ExpensesRecordActivity);
        assertTrue(shows("月卡会员"));
    }
}

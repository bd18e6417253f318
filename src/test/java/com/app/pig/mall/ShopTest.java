/*
 * Drives the app from the main screen to a merchant's page, a product's detail page, the
 * open-group list, a claimed coupon's detail and in-app web pages. Each test asserts on the texts
 * shown, the top activity and the records the backend wrote. Each test calls startAtMain, logs in
 * where an account is needed, and then moves by tapping labels or view ids through the inherited
 * host. The private helpers read the list adapter's data, drag a list with synthetic touches and
 * find MainActivity's visible fragment. Expected names, prices, codes and coordinates must match
 * the data the backend serves.
 */
package com.app.pig.mall;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.library.widget.webview.WebActivity;
import com.app.pig.AppTest;
import com.app.pig.MainActivity;
import com.app.pig.common.storage.coupons.bean.Coupons;
import com.app.pig.common.storage.enums.UrlType;
import com.app.pig.common.storage.web.WebStorage;
import com.app.pig.home.mall.activity.BusinessActivity;
import com.app.pig.home.mall.activity.OrtherConfirmActivity;
import com.app.pig.home.mall.activity.ProductDetailActivity;
import com.app.pig.home.mall.activity.ShowListActivity;
import com.app.pig.home.me.coupons.CouponsDetailsActivity;
import com.app.pig.home.scan.ScanFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The merchant page, product detail, open groups, coupon detail and web pages. */
public class ShopTest extends AppTest {

    /**
     * Each tap needs the screen that the previous tap opened: first tab, then the category, then
     * the shop by name.
     */
    private void openHotPotShop() {
        host.tap("tab_one");
        host.tap("美食");
        host.tap("蓝鲸火锅(东城店)");
    }

    @Test
    public void merchantPageShowsGoodsClaimsCouponsAndGoesThere() {
        startAtMain();
        logIn("13912345678");
        openHotPotShop();
        // containsAll ignores order and any other texts. The rentable and returnable counts are
        // one text joined by a tab character.
        assertTrue(host.texts().containsAll(Arrays.asList("营业中：10:00--22:00", "可租借6位\t可归还4位", "东莞市东城区东纵路88号")));
        // names() reads the adapter's data rather than the drawn rows, so off-screen goods are
        // compared too, in list order.
        assertEquals(Arrays.asList("双人火锅套餐", "四人火锅豪华套餐"), names());

        // The coupon tab reuses the same recyclerView, so names() and available() now read
        // coupons.
        host.tap("优惠券");
        assertEquals(Arrays.asList("满100减20", "无门槛5元券"), names());
        // available() reads each coupon's availableNum. Both start at 0, and after the single
        // claim only the first becomes 1.
        assertEquals(Arrays.asList(0, 0), available());
        host.tap("立即领取");
        assertEquals(Arrays.asList(1, 0), available());
        assertTrue(host.texts().contains("立即使用"));
        // The code comes from the record the backend stored on the claim, so the detail page is
        // checked against the claimed code itself.
        String code = Backend.written(backend, "userCoupons").get(0).getString("couponCode");
        host.tap("立即使用");
        assertTrue(host.top() instanceof CouponsDetailsActivity);
        assertTrue(host.texts().contains(code));
        host.back();

        host.tap("tv_call");
        // host.outside collects intents sent out of the app; the last one is the dial intent for
        // the shop's number.
        assertEquals("tel:0769-22880001", host.outside.get(host.outside.size() - 1).getDataString());
        host.tap("iv_share");
        // The test environment has no app to share to, so sharing is expected to end in the
        // not-installed toast.
        assertEquals("尚未安装微信，无法分享", ShadowToast.getTextOfLatestToast());

        // LiveEventBus is static, so the observer is removed right after the tap; left registered,
        // it would keep receiving posts in later tests.
        AtomicReference<Object> point = new AtomicReference<>();
        android.arch.lifecycle.Observer<Object> posted = point::set;
        LiveEventBus.get("TOPoint").observeForever(posted);
        host.tap("到这去");
        LiveEventBus.get("TOPoint").removeObserver(posted);
        assertTrue(host.top() instanceof MainActivity);
        // The directions button returns to MainActivity with the scan fragment as the visible one.
        assertEquals(ScanFragment.class, shown((MainActivity) host.top()));
        LatLng at = (LatLng) point.get();
        // The tolerance of 1e-6 compares the posted doubles without demanding exact binary
        // equality.
        assertEquals(23.03, at.latitude, 1e-6);
        assertEquals(113.76, at.longitude, 1e-6);
    }

    @Test
    public void couponTabRefreshedOfflineShowsNoStaleCoupons() {
        startAtMain();
        logIn("13912345678");
        openHotPotShop();
        host.tap("优惠券");
        // With the backend stopped, the refresh below must fail.
        backend.stop();
        ((SmartRefreshLayout) host.find("refreshLayout")).autoRefresh();
        host.settle();
        // The coupon loaded before the backend stopped must be gone after the failed refresh.
        assertFalse(host.texts().contains("满100减20"));
    }

    @Test
    public void couponRowsScrolledIntoViewShowTheirMinimumSpend() {
        // Extra coupon copies make the list longer than the screen, so rows get recycled while
        // scrolling.
        Backend.copies(backend, "coupons", "couponId", 202, 4);
        Backend.copies(backend, "coupons", "couponId", 201, 4);
        startAtMain();
        logIn("13912345678");
        openHotPotShop();
        host.tap("优惠券");
        RecyclerView list = (RecyclerView) host.find("recyclerView");
        // Each drag moves the list by most of its height; three drags reach its end.
        for (int drag = 0; drag < 3; drag++) dragUp(list);
        // The list's end, 满100减201 to 204, is drawn in rows that showed the coupons with no minimum before.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each drawn row must show the minimum-spend name and a visible claim button, so a
            // recycled row has to reset both.
            assertTrue(((TextView) row.findViewById(com.app.pig.R.id.tv_coupon_name)).getText().toString().startsWith("满100减20"));
            assertTrue(row.findViewById(com.app.pig.R.id.tv_gain_coupon).isShown());
        }
    }

    @Test
    public void productDetailCollectsAndJoinsOrStartsAGroup() {
        startAtMain();
        host.tap("双人火锅套餐");
        assertTrue(host.top() instanceof ProductDetailActivity);
        // While logged out, joining a group opens the login screen.
        host.tap("去参团");
        assertEquals("LoginActivity", host.top().getClass().getSimpleName());
        host.back();
        // Two backs return to the main screen, where logIn expects to start.
        host.back();
        logIn("13912345678");
        host.tap("tab_one");
        host.tap("双人火锅套餐");
        assertTrue(host.texts().containsAll(Arrays.asList("98.00", "¥168.00", "120人成功参团", "2人团", "当前库存50", "小明", "还差1人成团",
                "使用规则：每张券限1人使用，不与其他优惠同享", "请提前1天预约，到店出示券码核销", "锅底", "荤菜", "东城万达 | 0.39km")));

        // The collect button flips its label on each tap, and a second tap restores it.
        host.tap("收藏");
        assertTrue(host.texts().contains("取消收藏"));
        host.tap("取消收藏");
        assertTrue(host.texts().contains("收藏"));
        host.tap("iv_phone");
        assertEquals("tel:0769-22880001", host.outside.get(host.outside.size() - 1).getDataString());
        host.tap("tv_shop");
        assertTrue(host.texts().contains("蓝鲸火锅(东城店)"));
        assertTrue(host.top() instanceof BusinessActivity);
        host.back();

        // Joining an existing group writes an order for group 1001, and its orderSn goes to the
        // confirm screen as an intent extra.
        host.tap("去参团");
        assertTrue(host.top() instanceof OrtherConfirmActivity);
        JSONObject order = Backend.written(backend, "orders").get(0);
        assertEquals(1001, order.getIntValue("groupId"));
        assertEquals(order.getString("orderSn"), host.top().getIntent().getStringExtra("orderSn"));
        host.back();
        // Starting a new group opens the confirm screen without an orderSn and writes no order, so
        // the count stays at 1.
        host.tap("发起拼团");
        assertTrue(host.top() instanceof OrtherConfirmActivity);
        assertNull(host.top().getIntent().getStringExtra("orderSn"));
        assertEquals(1, Backend.written(backend, "orders").size());
    }

    @Test
    public void openGroupsListJoinsTheTappedGroup() {
        startAtMain();
        logIn("13912345678");
        host.tap("tab_one");
        host.tap("双人火锅套餐");
        host.tap("参与拼团 ›");
        assertTrue(host.top() instanceof ShowListActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("参与拼团", "小明", "还差1人成团")));
        Spanned differ = (Spanned) ((TextView) host.find("还差1人成团")).getText();
        // Exactly one ForegroundColorSpan means one coloured part inside the missing-member text.
        assertEquals(1, differ.getSpans(0, differ.length(), ForegroundColorSpan.class).length);
        host.tap("去参团");
        assertTrue(host.top() instanceof OrtherConfirmActivity);
        JSONObject order = Backend.written(backend, "orders").get(0);
        // An order from the list carries both the group activity id and the tapped group's id.
        assertEquals(101, order.getIntValue("groupActivityId"));
        assertEquals(1001, order.getIntValue("groupId"));
    }

    @Test
    public void couponDetailShowsCodeFoldsItsQrAndOpensTheMerchant() {
        startAtMain();
        logIn("13912345678");
        openHotPotShop();
        host.tap("优惠券");
        host.tap("立即领取");
        host.tap("满100减20");
        assertTrue(host.top() instanceof CouponsDetailsActivity);
        String code = Backend.written(backend, "userCoupons").get(0).getString("couponCode");
        // The message argument prints all shown texts if the check fails.
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("满100减20", code, "蓝鲸火锅(东城店)", "东莞市东城区东纵路88号")));
        assertTrue(host.texts().contains("每人限领1张，仅限堂食"));
        // The QR container is looked up once, so its visibility can be checked after each of the
        // two fold taps.
        View qr = host.find("lay_code");
        host.tap("iv_fold");
        assertFalse(qr.isShown());
        host.tap("iv_fold");
        assertTrue(qr.isShown());
        host.tap("lay_shop");
        assertTrue(host.top() instanceof BusinessActivity);
    }

    @Test
    public void webPagesTakeTitleAndAddressFromTheBackend() throws Exception {
        MainActivity main = startAtMain();
        // The banner is moved to its second page without animation, and settle applies the change
        // before the tap, so the tap opens that page's link.
        MallTest.pager(host.find("homeBannerTopView")).setCurrentItem(1, false);
        host.settle();
        host.tap("homeBannerTopView");
        assertTrue(host.top() instanceof WebActivity);
        assertTrue(host.texts().contains("关于我们"));
        // The WebView shadow records the last URL loaded, which must point at the backend's about
        // page.
        assertEquals(backend.url() + "/page/about", shadowOf((WebView) host.find("web_view")).getLastLoadedUrl());
        host.back();

        // A type code resolves through the backend to /page/8, titled by the passed text.
        WebStorage.goToWebViewActivity(main, "web", "支付协议", UrlType.TYPE_8.getCode(), null);
        host.settle();
        assertTrue(host.texts().contains("支付协议"));
        String url = shadowOf((WebView) host.find("web_view")).getLastLoadedUrl();
        assertEquals(backend.url() + "/page/8", url);
        // The page is fetched over HTTP. The "\\A" delimiter makes Scanner return the whole body
        // as one token.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<title>支付协议</title>"));
        }
        host.back();
        // For the unknown type 99, only a toast appears and no web activity is opened.
        WebStorage.goToWebViewActivity(main, "web", "无", 99, null);
        host.settle();
        assertEquals("未找到该网页", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof MainActivity);
    }

    /** A finger dragging the list up by most of its height. */
    private void dragUp(View list) {
        // All events share the down time t and are spaced 100 ms apart, so the gesture reads as a
        // steady drag.
        long t = SystemClock.uptimeMillis();
        // For a height of 800, the drag runs from y 790 to y 10 at mid-width.
        float x = list.getWidth() / 2f, from = list.getHeight() - 10f, to = 10f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        // The five moves step evenly: for a height of 800, they land at 634, 478, 322, 166 and 10.
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100L * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 5, 0));
        }
        // The up event comes 100 ms after the last move, at the top end of the drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, to, 0));
        // settle lets the scroll, and any fling, finish before rows are read.
        host.settle();
    }

    private List<String> names() {
        List<String> names = new java.util.ArrayList<>();
        RecyclerView list = (RecyclerView) host.find("recyclerView");
        // Each item's name is taken as MallTest.name gives it, whatever the item type.
        for (Object item : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) names.add(MallTest.name(item));
        return names;
    }

    private List<Integer> available() {
        List<Integer> left = new java.util.ArrayList<>();
        RecyclerView list = (RecyclerView) host.find("recyclerView");
        // The cast to Coupons.Item holds only while the list shows the coupon tab.
        for (Object item : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) left.add(((Coupons.Item) item).availableNum);
        return left;
    }

    /**
     * Returns the class of the first visible fragment in the manager's order, or null if none is
     * visible.
     */
    private static Class<?> shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) return fragment.getClass();
        }
        return null;
    }
}

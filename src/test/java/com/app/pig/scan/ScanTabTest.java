/*
 * Checks the Scan tab's map and nearby merchant list, the scanner that the Scan and mall tabs
 * share, power-bank rental and the red envelope after a paid rental. Positions are compared as
 * strings rounded to four decimals through at(), so markers, polylines, the map center and list
 * entries can match exactly. Routes are expected to start at the fixed default place MY_LAT,
 * MY_LNG. Rentals go through rent() and stay unpaid until alipayPays posts a success event, which
 * brings up the result page.
 */
package com.app.pig.scan;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.other.mall_other.mall_adapter.bean.NearbyList;
import com.app.pig.AppTest;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.home.mall.PayCenterActivity;
import com.app.pig.home.mall.activity.BusinessActivity;
import com.app.pig.home.mall.activity.ProductDetailActivity;
import com.app.pig.home.me.coupons.CouponsDetailsActivity;
import com.app.pig.home.scan.adapter.NearbyListAdapter;
import com.app.pig.home.scan.result.ScanResultActivity;
import com.app.pig.home.scan.submit.ChargeSubmitActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.Polyline;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Scan tab's map and merchants, scanning, power-bank rental and the red envelope. */
public class ScanTabTest extends AppTest {

    /** The default place (no device fix): Dongguan, as MapHelper reports it. */
    private static final double MY_LAT = 23.027, MY_LNG = 113.758;

    private TencentMap map() {
        return ((MapView) host.find("mapView")).getMap();
    }

    private List<NearbyList.RecordsBean> nearby() {
        // The adapter's data, in display order.
        return ((NearbyListAdapter) ((RecyclerView) host.find("rv_nearby")).getAdapter()).getData();
    }

    private static String at(LatLng p) {
        // Four decimals, so for example 23.027 formats as "23.0270"; the bean overload below uses
        // the same pattern, so both sides of an assertion compare equal.
        return String.format("%.4f,%.4f", p.getLatitude(), p.getLongitude());
    }

    private static String at(NearbyList.RecordsBean m) {
        return String.format("%.4f,%.4f", Double.valueOf(m.latitude), Double.valueOf(m.longitude));
    }

    private void assertRouteTo(String end) {
        List<Polyline> lines = map().getPolylines();
        // Exactly one route is drawn; a second navigation is expected to replace the first, not
        // add to it.
        assertEquals(1, lines.size());
        List<LatLng> points = lines.get(0).getPoints();
        // The first point is the default place, and the last is the chosen merchant.
        assertEquals(String.format("%.4f,%.4f", MY_LAT, MY_LNG), at(points.get(0)));
        assertEquals(end, at(points.get(points.size() - 1)));
    }

    /** Scan tab, scan button, the code typed into the scanner, confirmed. */
    private void scan(String code) {
        host.tap("tab_three");
        host.tap("tv_scan");
        host.type("edit_code", code);
        host.tap("btn_confirm");
    }

    /** Rents the device: scan, both agreements ticked, submit; Alipay answers unpaid. */
    private ChargeSubmitActivity rent(String deviceSn) {
        scan(deviceSn);
        host.tap("cb_user_agreement");
        host.tap("cb_authorization");
        host.tap("ll_submit_btn");
        // The cast relies on the unpaid answer leaving the submit screen on top.
        return (ChargeSubmitActivity) host.top();
    }

    /** Test only: the deposit freeze succeeds, as Alipay would report it. */
    private void alipayPays() {
        LiveEventBus.get("KEY_EVENT_ALIPAY_PAY").post(true);
        host.settle();
    }

    @Test
    public void scanTabShowsNearbyMerchantsOnTheMapAndRoutesToTheOneChosen() {
        startAtMain();
        host.tap("tab_three");
        List<NearbyList.RecordsBean> merchants = nearby();
        assertEquals(4, merchants.size()); // the fifth, in Guangzhou, is over 50 km away
        assertEquals("蓝鲸火锅(东城店)", merchants.get(0).name);
        // Distances must not decrease down the list.
        for (int i = 1; i < merchants.size(); i++) assertTrue(merchants.get(i - 1).distance <= merchants.get(i).distance);
        List<String> marked = new ArrayList<>();
        for (Marker marker : map().getMarkers()) marked.add(at(marker.getPosition()));
        List<String> expected = new ArrayList<>();
        // The user's own marker comes first, then one per merchant in list order.
        expected.add(String.format("%.4f,%.4f", MY_LAT, MY_LNG));
        for (NearbyList.RecordsBean m : merchants) expected.add(at(m));
        assertEquals(expected, marked);
        assertTrue("no route before one is chosen", map().getPolylines().isEmpty());

        NearbyList.RecordsBean second = merchants.get(1);
        // Tapping a merchant's name opens its sheet with rentable and returnable counts.
        host.tap(second.name);
        List<String> sheet = host.texts();
        assertTrue(sheet.contains("可租借 " + second.renTableNum + " 位"));
        assertTrue(sheet.contains("可归还 " + second.leasedNum + " 位"));
        host.tap("导航");
        assertRouteTo(at(second));
        // Navigating also centers the map on the merchant; the location button below recenters it
        // on the default place.
        assertEquals(at(second), at(map().getMapCenter()));

        host.tap("iv_my_location");
        assertEquals(String.format("%.4f,%.4f", MY_LAT, MY_LNG), at(map().getMapCenter()));
    }

    @Test
    public void merchantPagesGoHereAndTheListsGoHereRouteToThatMerchant() {
        startAtMain();
        // A merchant page reached from a product page: go-here closes both, and the main screen comes back.
        host.tap("双人火锅套餐");
        host.tap("tv_shop");
        assertTrue(host.top() instanceof BusinessActivity);
        // 0 is the fallback when the extra is missing, and it would then fail the match below.
        int merchantId = host.top().getIntent().getIntExtra("KEY_MERCHANT_ID", 0);
        host.tap("tv_goto");
        // tv_goto closes both the merchant and the product page, leaving the main screen.
        assertTrue(host.top() instanceof MainActivity);
        NearbyList.RecordsBean shop = nearby().get(0);
        // The nearby list's first entry is expected to be that merchant.
        assertEquals(merchantId, shop.merchantId);
        assertRouteTo(at(shop));

        NearbyList.RecordsBean second = nearby().get(1);
        ((RecyclerView) host.find("rv_nearby")).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.fl_nav).performClick();
        // The click on row 1's navigation button is followed by settle so the new route is drawn.
        host.settle();
        assertRouteTo(at(second));
    }

    @Test
    public void scannedCodesGoWhereTheScreenThatAskedSends() {
        startAtMain();
        logIn("13800000001");
        scan("PB0002");
        assertTrue(host.top() instanceof ChargeSubmitActivity);
        // A device code from the Scan tab opens the rental submit screen with the code as its
        // deviceSn extra.
        assertEquals("PB0002", host.top().getIntent().getStringExtra("deviceSn"));
        host.back();

        host.tap("tab_one");
        host.tap("iv_scan");
        host.type("edit_code", "{\"merchantId\":2,\"merchantName\":\"甜心甜品屋\"}");
        host.tap("btn_confirm");
        assertTrue(host.top() instanceof PayCenterActivity);
        assertTrue(host.texts().contains("甜心甜品屋"));
        host.back();

        // The mall scanner accepts only merchant codes; a device code there is refused with a
        // toast and nothing opens.
        host.tap("iv_scan");
        host.type("edit_code", "PB0001");
        host.tap("btn_confirm");
        assertTrue(host.texts().contains("[toast] 请扫描相关二维码！"));
        assertFalse(host.top() instanceof PayCenterActivity);
    }

    @Test
    public void rentingShowsTheDevicesTermsCreatesTheOrderAndAlipayLeavesItUnpaid() {
        startAtMain();
        logIn("13800000001");
        scan("PB0002");
        List<String> shown = host.texts();
        assertTrue(shown.contains("租借5分钟内免费，日封顶15.00元，总封顶99.00元"));
        assertTrue(shown.contains("1.00元/半小时"));
        assertTrue(shown.contains("99.00元"));

        // The first submit has neither box ticked and the second only the authorization, and both
        // are refused; the submit after the loop has both ticked.
        for (String tick : new String[]{"cb_authorization", "cb_user_agreement"}) {
            // Each reset makes the check read the toast raised by its own tap.
            ShadowToast.reset();
            host.tap("ll_submit_btn");
            assertEquals("请同意并勾选相关协议", ShadowToast.getTextOfLatestToast());
            host.tap(tick);
        }
        host.tap("ll_submit_btn");
        assertTrue(host.texts().contains("[toast] 支付失败"));
        assertTrue(host.top() instanceof ChargeSubmitActivity);

        // The order was made: paid (test only), the result page reads it back from the backend.
        alipayPays();
        assertTrue(host.top() instanceof ScanResultActivity);
        List<String> result = host.texts();
        assertTrue(result.contains("借电商家：星光KTV"));
        // The order number is only checked for its leading D.
        assertTrue(result.stream().anyMatch(t -> t.startsWith("订单编号：D")));
    }

    @Test
    public void unknownDeviceAndAgreementPages() {
        startAtMain();
        logIn("13800000001");
        scan("NOSUCH1");
        assertTrue(host.texts().contains("[toast] 无效设备码！"));
        host.tap("tv_user_agreement");
        assertTrue(host.texts().contains("蓝鲸云用户协议"));
        host.back();
        host.tap("tv_authorization");
        assertTrue(host.texts().contains("委托扣款授权书"));
    }

    @Test
    public void redEnvelopeShowsTheMerchantsAmountCouponsAndProducts() {
        startAtMain();
        logIn("13800000001");
        rent("PB0001");
        alipayPays();
        host.tap("tv_red_envelope");
        List<String> lucky = host.texts();
        // The envelope shows its amount and the merchant's coupons.
        assertTrue(lucky.contains("5.00"));
        assertTrue(lucky.contains("满100减20"));
        assertTrue(lucky.contains("无门槛5元券"));
        host.tap("去使用"); // the first coupon's
        assertTrue(host.top() instanceof CouponsDetailsActivity);
        // The coupon id travels as a String extra.
        assertEquals("201", host.top().getIntent().getStringExtra("KEY_COUPON_ID"));
        host.back();

        RecyclerView list = (RecyclerView) host.find("rlv_group_booking");
        list.scrollToPosition(2);
        host.settle();
        assertTrue(host.texts().contains("双人火锅套餐"));
        // Rows bound again (after recycling or a refresh) show their coupons and products once.
        list.getAdapter().notifyDataSetChanged();
        host.settle();
        assertEquals(1, Collections.frequency(host.texts(), "双人火锅套餐"));
        list.scrollToPosition(0);
        host.settle();
        assertEquals(1, Collections.frequency(host.texts(), "满100减20"));
        list.scrollToPosition(2);
        host.settle();
        View row = (View) host.find("双人火锅套餐").getParent();
        while (row.findViewById(R.id.tv_use) == null) row = (View) row.getParent();
        row.findViewById(R.id.tv_use).performClick();
        host.settle();
        assertTrue(host.top() instanceof ProductDetailActivity);
        // The product page gets group activity id 101 as an int extra.
        assertEquals(101, host.top().getIntent().getIntExtra("groupActivityId", 0));
    }

    @Test
    public void aSecondRentalAtTheSameMerchantGetsNoEnvelopeAndLeadsToTheMerchant() {
        startAtMain();
        logIn("13800000001");
        rent("PB0001");
        alipayPays();
        host.tap("tv_red_envelope");
        host.back();
        // tv_done finishes the result page and returns to the main screen, so the second rental
        // starts there.
        host.tap("tv_done");
        assertTrue(host.top() instanceof MainActivity);

        // The same device, so the same merchant: this time the envelope is empty.
        rent("PB0001");
        alipayPays();
        host.tap("tv_red_envelope");
        assertTrue(host.texts().contains("很遗憾，红包与您擦肩而过"));
        host.tap("tv_into_shop");
        assertTrue(host.top() instanceof BusinessActivity);
        assertEquals(1, host.top().getIntent().getIntExtra("KEY_MERCHANT_ID", 0));
    }
}

/*
 * Logs in as an account that owns an opened merchant, opens its workbench from the tenants entry
 * and checks today's figures and banner. It also checks the entries that only raise a toast,
 * verifying a coupon code typed on the verify screen or entered on the scan screen, and the
 * collect QR code. claimCoupon makes a real code by claiming a coupon on the merchant's own shop
 * page. Verifying that code changes the workbench's income and count, and a second verification of
 * it is refused by the backend.
 */
package com.app.pig.merchant;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.pig.AppTest;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.home.mall.activity.BusinessActivity;
import com.app.pig.home.me.workbench.VerifyCodeActivity;
import com.app.pig.home.me.workbench.VerifyDetailActivity;
import com.app.pig.home.me.workbench.VerifySuccessActivity;
import com.app.pig.home.me.workbench.WorkBenchActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;

import server.Backend;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The opened merchant's workbench, verifying a customer's code, and the collect code. */
public class WorkBenchTest extends AppTest {

    /**
     * With this account, the tenants entry opens the workbench rather than the sign-up form.
     */
    private static final String MERCHANT = "13800138000";

    @Test
    public void workbenchShowsTodaysFiguresBannerAndEntries() {
        openWorkBench();
        // Before any verification, today's income and count both read 0.
        assertEquals("0", text(R.id.tv_income));
        assertEquals("0", text(R.id.tv_solitary));
        assertTrue("the banner of type 6 is shown", host.find("banner").isShown());

        // A toast can be read two ways: as a prefixed entry in host.texts() or through
        // ShadowToast.
        host.tap("优惠券");
        assertTrue(host.texts().contains("[toast] 请使用商家PC端操作"));
        host.tap("广告投放");
        assertEquals("请使用商家PC端操作", lastToast());
    }

    @Test
    public void typedCouponCodeIsVerifiedListedAndCounted() {
        MainActivity main = startAtMain();
        logIn(MERCHANT);
        // The coupon is claimed before the workbench opens, so the code exists in the backend when
        // it is verified.
        String code = claimCoupon();
        host.tap("tv_tenants");
        host.tap("验证券码");
        host.type("edit_code", code);
        host.tap("tv_verify");
        assertTrue(host.top() instanceof VerifySuccessActivity);
        List<String> shown = host.texts();
        assertTrue(shown.contains("满100减20"));
        assertTrue(shown.contains("优惠券码"));
        assertTrue(shown.contains(code));

        host.tap("继续验证");
        assertTrue(host.top() instanceof VerifyCodeActivity);
        // A verified coupon is listed under the verify screen's coupon tab and opens a detail
        // showing its code.
        host.tap("优惠券");
        host.tap("满100减20");
        assertTrue(host.top() instanceof VerifyDetailActivity);
        assertTrue(host.texts().contains(code));

        while (host.top() != main) host.back();
        host.tap("tv_tenants");
        // Verifying one coupon with a 20 discount makes the income 20.0 and the count 1.
        assertEquals("20.0", text(R.id.tv_income));
        assertEquals("1", text(R.id.tv_solitary));
    }

    @Test
    public void scannedCodeIsVerifiedOnceThenUnknownOrUsedCodesGetTheBackendsMessage() {
        startAtMain();
        logIn(MERCHANT);
        String code = claimCoupon();
        host.tap("tv_tenants");
        // The scan screen also takes a typed code, confirmed with btn_confirm.
        host.tap("扫一扫");
        host.type("edit_code", code);
        host.tap("btn_confirm");
        assertTrue(host.top() instanceof VerifySuccessActivity);
        assertTrue(host.texts().contains(code));

        host.back();
        host.tap("扫一扫");
        host.type("edit_code", "999999999999");
        host.tap("btn_confirm");
        // An unknown code leaves the workbench on top with a dialog showing the backend's message,
        // dismissed before the next step.
        assertTrue(host.top() instanceof WorkBenchActivity);
        assertTrue(host.texts().contains("核销码无效"));
        host.tap("确定");

        // The same code verified a second time is refused, and the verify screen stays on top.
        host.tap("验证券码");
        host.type("edit_code", code);
        host.tap("tv_verify");
        assertTrue(host.top() instanceof VerifyCodeActivity);
        assertTrue(host.texts().contains("该优惠券已使用或已过期"));
    }

    @Test
    public void collectCodeShowsTheMerchantsPaymentQr() throws Exception {
        openWorkBench();
        host.tap("收款码");
        assertTrue(host.texts().contains("蓝鲸火锅(东城店)"));

        // The QR bitmap's pixels are copied into an ARGB array for zxing.
        Bitmap qr = ((BitmapDrawable) ((ImageView) host.find("iv_qr_code")).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // Luminance from the pixels, then a hybrid binarizer, then the QR reader. The PURE_BARCODE
        // hint expects an image holding only the code.
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // merchantId is accepted as either a JSON string or a number.
        assertTrue(content, content.contains("\"merchantId\":\"1\"") || content.contains("\"merchantId\":1"));
    }

    private void openWorkBench() {
        startAtMain();
        logIn(MERCHANT);
        host.tap("tv_tenants");
        assertTrue(host.top() instanceof WorkBenchActivity);
    }

    /**
     * Claims the merchant's first coupon on its shop page and returns the code the customer would show. One
     * device holds one account at a time (the login's code resend waits a minute), so the merchant's own
     * account stands for the customer.
     */
    private String claimCoupon() {
        // The shop with id 1 opens directly from its intent, without going through the home tabs.
        host.top().startActivity(BusinessActivity.newIntent(host.top(), 1));
        host.settle();
        host.tap("优惠券");
        host.tap("立即领取");
        // Back returns to the screen the claim started from, before the code is read from the
        // backend by the account's phone.
        host.back();
        return Backend.claimedCouponCode(backend, MERCHANT);
    }

    /**
     * Reads from the top activity, so the workbench must be on top when this is called.
     */
    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    private String lastToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }
}

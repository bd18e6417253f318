/*
 * Loads the merchant's payment details once when the screen opens, shows the merchant name and
 * turns the whole details object into a QR code image. The loading view is shown from the
 * request's start until it finishes, whatever the outcome. The code's content is the JSON form of
 * PayMerchant, so any change to that class changes what scanners read.
 */
package com.app.pig.home.me.workbench;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.utils.FastJsonUtil;
import com.app.pig.R;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.scan.bean.PayMerchant;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.Collections;

/**
 * 收款码：商家的付款二维码，顾客在商城页扫码后进入支付中心
 */
public class CollectCodeActivity extends BaseTitleActivity {
    /**
     * Side length in pixels of the square bitmap; the pixel buffer holds QR_SIZE * QR_SIZE =
     * 360000 ints.
     */
    private static final int QR_SIZE = 600;

    private AppCompatTextView tvMerchantName;
    private AppCompatImageView ivQrCode;

    public static Intent newIntent(Context context) {
        return new Intent(context, CollectCodeActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_collect_code;
    }

    @Override
    protected String initTitle() {
        return "收款码";
    }

    @Override
    protected void initUI() {
        tvMerchantName = findViewById(R.id.tv_merchant_name);
        ivQrCode = findViewById(R.id.iv_qr_code);
    }

    @Override
    protected void initData() {
        OkGo.<LzyResponse<PayMerchant>>get("https://api.example/user/workbench/paymentQrCode")
                .tag(getHttpTag())
                .execute(new JsonCallback<LzyResponse<PayMerchant>>() {
                    @Override
                    public void onStart(Request<LzyResponse<PayMerchant>, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<PayMerchant>> response) {
                        PayMerchant merchant = response.body().data;
                        // With no data, the name and image stay as the layout defines them.
                        if (merchant == null) return;
                        tvMerchantName.setText(ValueUtil.toString(merchant.merchantName));
                        // 二维码内容为 PayMerchant 的 JSON，与商城扫码支付的解析一致
                        ivQrCode.setImageBitmap(createQrCode(FastJsonUtil.toJson(merchant)));
                    }

                    @Override
                    public void onError(Response<LzyResponse<PayMerchant>> response) {
                        super.onError(response);
                        showMessage(NetErrUtil.parse(response));
                    }
                });
    }

    private static Bitmap createQrCode(String content) {
        try {
            // The UTF-8 hint sets the character set used to encode the JSON text, which may
            // contain non-ASCII characters such as a Chinese merchant name.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            // Copies the module matrix into a row-major ARGB array at index y * QR_SIZE + x, black
            // for set modules and white otherwise. For example, x 5, y 2 lands at 2 * 600 + 5 =
            // 1205.
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // On encoding failure null is returned, and setImageBitmap(null) leaves the image view
            // empty.
            return null;
        }
    }
}

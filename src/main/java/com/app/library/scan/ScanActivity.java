/*
 * Lets the user supply a code by typing it or by picking a gallery image that ZXing decodes, then
 * returns it to the caller. Both paths end in finishWithResult, which sets RESULT_OK with the text
 * and closes the page; the back button finishes without setting a result. Empty input and
 * undecodable images show a toast and keep the page open.
 */
package com.app.library.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.pig.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码页。此环境没有相机，预览区只作示意：输入码后确定，或从相册选二维码图片（zxing 解码），以 RESULT_OK 返回 "RESULT"
 */
public class ScanActivity extends AppCompatActivity {

    public static final String RESULT = "RESULT";
    private static final int REQUEST_CODE_ALBUM = 2000;

    private EditText editCode;

    public static Intent newIntent(Context context) {
        return new Intent(context, ScanActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        editCode = findViewById(R.id.edit_code);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_ALBUM);
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTyped();
            }
        });
        editCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Done action submits; returning false lets other actions get
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitTyped();
                    return true;
                }
                return false;
            }
        });
    }

    private void submitTyped() {
        // Trimming makes whitespace-only input count as empty and strips outer spaces from the
        // returned code.
        String code = editCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入码", Toast.LENGTH_SHORT).show();
            return;
        }
        finishWithResult(code);
    }

    private void finishWithResult(String text) {
        Intent intent = new Intent();
        intent.putExtra(RESULT, text);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a result without a content Uri.
        if (requestCode != REQUEST_CODE_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String text = decode(data.getData());
        if (text == null) {
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            return;
        }
        finishWithResult(text);
    }

    private String decode(Uri uri) {
        // try-with-resources closes the stream whether decoding succeeds or throws.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One ARGB int per pixel; a 1000x1000 image needs 1,000,000 ints, about 4 MB.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            // TRY_HARDER trades speed for accuracy; CHARACTER_SET makes ZXing read byte-mode
            // content as UTF-8.
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            // MultiFormatReader tries its default set of barcode formats, not only QR; finding
            // nothing throws, which the catch turns into null.
            return new MultiFormatReader().decode(binaryBitmap, hints).getText();
        } catch (Exception e) {
            // Any exception, from opening the Uri to finding no code, maps to null, which
            // onActivityResult reports with a toast.
            return null;
        }
    }
}

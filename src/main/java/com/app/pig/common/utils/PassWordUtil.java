/*
 * Hashes text to lowercase hexadecimal MD5, and sends payment errors about a missing payment
 * password to the password setup screen.
 */
package com.app.pig.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.pig.home.me.password.SettingPassWordActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PassWordUtil {

    /**
     * 32位小写MD5；空文本返回""
     */
    public static String getMD5(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps a signed byte to 0–255, so -1 prints as ff. %02x pads
                // single digits, such as 10 to 0a, which keeps the result at 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 must be available on every Java platform, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 支付失败的错误若是尚未设置支付密码（"请先设置支付密码"），则打开设置支付密码页面（错误本身由调用方提示）
     */
    public static void parserNetErr(Context context, String errMsg) {
        if (TextUtils.isEmpty(errMsg) || !errMsg.contains("设置支付密码")) {
            return;
        }
        Intent intent = SettingPassWordActivity.newIntent(context);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires the new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

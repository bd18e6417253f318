/*
 * Shares a mini program card to a WeChat chat. A worker thread downloads the cover with Glide and
 * compresses it into a JPEG thumbnail, then hands the outcome to the main thread, which calls back
 * and sends the request. Every callback in send runs on the main thread and onCompleted always
 * ends the sequence.
 */
package com.app.library.pay.wechat.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 下载封面图、压缩为缩略图后发送小程序卡片
 */
public class WXShare {
    private static final String WEB_PAGE_URL = "https://www.example.com";
    /**
     * 128 * 1024 = 131072 bytes, the stop condition for compress.
     */
    private static final int THUMB_MAX_BYTES = 128 * 1024;

    public interface SendCallBack {
        void onStart();

        /** 缩略图就绪：图片文件与压缩后的数据 */
        void onSuccess(File file, byte[] bytes);

        void onCompleted();

        void onFail(String msg);
    }

    static void send(Context context, final String title, final String description, final String imgUrl,
                     final String path, final SendCallBack callBack) {
        // Application context keeps the worker thread from holding an activity during the
        // download.
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                byte[] thumb = null;
                try {
                    file = Glide.with(app).downloadOnly().load(imgUrl).submit().get();
                    // Any failure leaves thumb null, including an undecodable file: decodeFile
                    // returns null and createScaledBitmap then throws, which the catch absorbs.
                    thumb = compress(BitmapFactory.decodeFile(file.getPath()));
                } catch (Exception e) {
                    // 封面图取不到
                }
                final File imgFile = file;
                final byte[] thumbData = thumb;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (thumbData == null) {
                            callBack.onFail("分享图片加载失败");
                        } else {
                            callBack.onSuccess(imgFile, thumbData);
                            // onSuccess fires before the send, so a rejected send makes the
                            // callback receive both onSuccess and onFail.
                            if (!sendReq(app, title, description, path, thumbData)) {
                                callBack.onFail("分享失败");
                            }
                        }
                        callBack.onCompleted();
                    }
                });
            }
        }).start();
    }

    private static boolean sendReq(Context context, String title, String description, String path, byte[] thumb) {
        WXMiniProgramObject program = new WXMiniProgramObject();
        program.webpageUrl = WEB_PAGE_URL;
        program.userName = WXHelp.MINI_PROGRAM_ID;
        program.path = path;
        program.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage message = new WXMediaMessage(program);
        message.title = title;
        message.description = description;
        message.thumbData = thumb;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Millisecond timestamp keeps transaction ids distinct except for two sends in the same
        // millisecond.
        req.transaction = "miniProgram" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return WXHelp.getApi(context, WXHelp.APP_ID).sendReq(req);
    }

    /**
     * 缩放并压缩到微信缩略图的大小上限以内
     */
    private static byte[] compress(Bitmap bitmap) {
        // Always scales to 500x400 regardless of the source's aspect ratio.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 500, 400, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        // Tries quality 90, 80, down to 20 and stops at the first size within the limit; if 90
        // gives 200 KB and 80 gives 120 KB, 120 KB is returned. If 20 is still too large, that
        // oversized result is returned.
        do {
            out.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > THUMB_MAX_BYTES && quality > 10);
        return out.toByteArray();
    }
}

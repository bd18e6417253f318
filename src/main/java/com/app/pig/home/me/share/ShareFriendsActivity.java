/*
 * Shares a mini-program card to WeChat. Tapping the share button calls share, which passes a fixed
 * title and description, the cached user header image and the target page path to the WeChat share
 * helper.
 */
package com.app.pig.home.me.share;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.pay.wechat.model.WXShare;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;

import java.io.File;

/**
 * 分享好友：以小程序卡片分享到微信
 */
public class ShareFriendsActivity extends BaseTitleActivity {
    /**
     * Page path inside the mini program that the shared card opens.
     */
    private static final String SHARE_PATH = "pages/mall/index";

    public static Intent newIntent(Context context) {
        return new Intent(context, ShareFriendsActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_share_friends;
    }

    @Override
    protected String initTitle() {
        return "分享好友";
    }

    @Override
    protected void initUI() {
        findViewById(R.id.tv_share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void share() {
        // The arguments are title, description, image, callback and page path. The loading view
        // shown in onStart is closed in onCompleted. onSuccess does nothing here, and a failure
        // shows the helper's message.
        WXHelp.share(getContext(), "蓝鲸云：吃喝玩乐拼团更优惠，快来一起拼吧~", "邀请好友一起使用蓝鲸云",
                CacheInfo.getUserInfo().userHeader, new WXShare.SendCallBack() {
                    @Override
                    public void onStart() {
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(File file, byte[] bytes) {

                    }

                    @Override
                    public void onCompleted() {
                        closeLoadingView();
                    }

                    @Override
                    public void onFail(String msg) {
                        showMessage(msg);
                    }
                }, SHARE_PATH);
    }
}

/*
 * Shows an agreement text whose two bracketed titles are coloured and clickable, each opening a
 * web page for its own UrlType while a loading indicator runs. The indicator is shown and hidden
 * through the ResultListener callbacks passed to WebStorage, with the class's simple name as the
 * request tag. The agree button records acceptance, moves on through Controller and closes this
 * screen, while quit closes all activities through ActUtil without recording anything.
 */
package com.app.pig.protocol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.SuperActivity;
import com.app.library.utils.ActUtil;
import com.app.pig.R;
import com.app.pig.common.http.listener.ResultListener;
import com.app.pig.common.page.Controller;
import com.app.pig.common.storage.enums.UrlType;
import com.app.pig.common.storage.web.WebStorage;
import com.wang.avi.AVLoadingIndicatorView;

public class ProtocolActivity extends SuperActivity {

    @BindView(R.id.avi) AVLoadingIndicatorView loadingView;
    @BindView(R.id.tv_describe) AppCompatTextView tvDescribe;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void bindData(Bundle savedInstanceState) {

        // Hides the indicator at the start so it is only visible while a web request runs.
        closeLoadingView();

        String split = "欢迎使用蓝鲸云平台，请您在使用蓝鲸云App前点击《蓝鲸云用户协议》和《隐私政策》并仔细阅读。";
        // The offsets assume the text exactly as written: the first title is 9 characters (start
        // to start+9), one joining character follows, and the second title runs from start+10 to
        // start+16. Changing the text means changing these numbers.
        int start = split.indexOf("《蓝鲸云用户协议》");
        int end = start + 9;
        int end2 = start + 16;
        int start2 = start + 10;
        SpannableString spannableString = new SpannableString(split);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_main)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_main)), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //支持链接跳转
        tvDescribe.setMovementMethod(LinkMovementMethod.getInstance());
        // Returning false leaves the touch unconsumed, so the text view still handles it and the
        // link movement method can fire the span clicks.
        tvDescribe.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        // Covers the same range as the first colour span, so tapping the first title asks
        // WebStorage for the TYPE_1 page and shows the indicator until onFinish hides it.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebStorage.goToWebViewActivity(getContext(), getHttpTag(), UrlType.TYPE_1.getStr(), UrlType.TYPE_1.getCode(), new ResultListener() {
                    @Override
                    public void onStart() {
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingView();
                    }
                });
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Matches the second colour span and opens the TYPE_2 page, with the same show and hide of
        // the indicator.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebStorage.goToWebViewActivity(getContext(), getHttpTag(), UrlType.TYPE_2.getStr(), UrlType.TYPE_2.getCode(), new ResultListener() {
                    @Override
                    public void onStart() {
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingView();
                    }
                });
            }
        }, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Sets the colour drawn behind a tapped span.
        tvDescribe.setHighlightColor(getResources().getColor(R.color.color_text_white));
        // The text is set only after all four spans are attached.
        tvDescribe.setText(spannableString);
    }

    @OnClick({R.id.tv_agree, R.id.tv_quit})
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_agree:

                // Acceptance is stored before navigating, and finish() then removes this screen
                // from the back stack.
                ProtocolModel.recordStatus(getContext(), true);
                Controller.goToPage(getContext());
                finish();

                break;
            case R.id.tv_quit:
                // Quitting records no status, so the stored acceptance stays as it was.
                ActUtil.getInstance().finishAllActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected String getHttpTag() {
        // Yields "ProtocolActivity" here; it tags the web requests started from the clickable
        // spans.
        return getClass().getSimpleName();
    }

    protected void showLoadingView() {
        // Returns quietly when the view is not bound, so bindData and the request callbacks can
        // call these methods at any time.
        if (loadingView == null) {
            return;
        }
        loadingView.smoothToShow();
    }

    protected void closeLoadingView() {
        if (loadingView == null) {
            return;
        }
        loadingView.smoothToHide();
    }


    @Override
    protected int getLayoutView() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void bindView(Bundle savedInstanceState) {

    }

    @Override
    protected Activity getContext() {
        // Returns this activity, so getContext() calls in this class run against the activity
        // itself.
        return this;
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, ProtocolActivity.class);
    }
}

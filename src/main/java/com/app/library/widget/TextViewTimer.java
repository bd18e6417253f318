/*
 * Countdown text view. startCountDown fixes an end time in milliseconds, and tick redraws the
 * prefix, remaining time and suffix, reposting itself until the end; it then restores the normal
 * text and calls the listener. With close-keep on, the end time is saved in private shared
 * preferences under a cache key, so a view attached later with the same key resumes the countdown.
 * Ticks stop on detach and resume on attach. The setters return this for chaining; cache id and
 * close-keep must be set before startCountDown or attach for them to apply.
 */
package com.app.library.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * 倒计时文本：显示 前缀+剩余时间+后缀，结束后回调；可在界面关闭后继续计时
 */
public class TextViewTimer extends AppCompatTextView {
    private static final String SP_NAME = "TextViewTimer";

    /**
     * When null, the last countdown text stays on screen after the end.
     */
    private String mNormalText;
    private String mBefore = "";
    private String mAfter = "";
    private String mCacheId;
    private boolean mCloseKeep;
    private boolean mShowFormat = true;
    private boolean mCountDownClickable = true;
    private OnCountDownFinishListener mListener;
    private long mEndTime;    //结束时刻（毫秒），0为未计时
    /**
     * A single Runnable instance, so removeCallbacks matches the one that was posted.
     */
    private final Runnable mTick = this::tick;

    public TextViewTimer(Context context) {
        super(context);
    }

    public TextViewTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewTimer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 未计时时显示的文字
     */
    public TextViewTimer setNormalText(String text) {
        mNormalText = text;
        if (mEndTime == 0) {
            setText(text);
        }
        return this;
    }

    public TextViewTimer setCountDownText(String before, String after) {
        mBefore = before;
        mAfter = after;
        return this;
    }

    /**
     * 保存计时的标识，默认为所在界面与控件id
     */
    public TextViewTimer setCacheId(String cacheId) {
        mCacheId = cacheId;
        return this;
    }

    /**
     * 界面关闭后是否继续计时（再次打开时接着显示）
     */
    public TextViewTimer setCloseKeepCountDown(boolean keep) {
        mCloseKeep = keep;
        return this;
    }

    /**
     * true显示为 时:分:秒 / 分:秒，false显示秒数
     */
    public TextViewTimer setShowFormatTime(boolean showFormat) {
        mShowFormat = showFormat;
        return this;
    }

    /**
     * 计时中能否点击
     */
    public TextViewTimer setCountDownClickable(boolean clickable) {
        mCountDownClickable = clickable;
        return this;
    }

    public TextViewTimer setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        mListener = listener;
        return this;
    }

    public void startCountDown(long seconds) {
        // For example, 60 seconds started at 1,000,000 ms gives an end time of 1,060,000.
        mEndTime = System.currentTimeMillis() + seconds * 1000;
        if (mCloseKeep) {
            getPrefs().edit().putLong(getCacheKey(), mEndTime).apply();
        }
        tick();
    }

    private void tick() {
        // Removes any pending tick, so restarting during a countdown does not post a second one.
        removeCallbacks(mTick);
        long left = mEndTime - System.currentTimeMillis();
        if (left <= 0) {
            // Reset to idle before the listener runs, so the listener can start a new countdown.
            mEndTime = 0;
            if (mCloseKeep) {
                getPrefs().edit().remove(getCacheKey()).apply();
            }
            if (mNormalText != null) {
                setText(mNormalText);
            }
            if (mListener != null) {
                mListener.onFinish();
            }
            return;
        }
        // Rounds up: 2500 ms left shows 3 s, and 0 is never shown while time remains.
        setText(mBefore + formatTime((left + 999) / 1000) + mAfter);
        // Waits until the next whole-second boundary: with 2500 ms left it waits 500 ms, then
        // shows 2; an exact multiple waits a full second.
        long next = left % 1000;
        postDelayed(mTick, next == 0 ? 1000 : next);
    }

    private String formatTime(long seconds) {
        if (!mShowFormat) {
            return seconds + "s";
        }
        // For example, 3725 s shows as 01:02:05 and 125 s as 02:05.
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    @Override
    public boolean performClick() {
        // While counting down with clicks disabled, the click is swallowed, the listeners do not
        // run, and false is returned.
        if (mEndTime > 0 && !mCountDownClickable) {
            return false;
        }
        return super.performClick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A saved end time is restored only while idle. An end time already in the past makes tick
        // finish at once, clearing the key and calling the listener.
        if (mEndTime == 0 && mCloseKeep) {
            mEndTime = getPrefs().getLong(getCacheKey(), 0);
        }
        if (mEndTime > 0) {
            tick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    private SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private String getCacheKey() {
        // The default key is the context class name followed by the view id, so two timers with
        // the same id in screens of the same class share a saved end time.
        return mCacheId != null ? mCacheId : getContext().getClass().getName() + getId();
    }

    public interface OnCountDownFinishListener {
        void onFinish();
    }
}

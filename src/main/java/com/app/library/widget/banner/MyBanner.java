/*
 * Banner that, on each touch event, tells its parent whether the parent may take the gesture,
 * deciding from the drag direction since the last down event.
 */
package com.app.library.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.youth.banner.Banner;

/**
 * 放在可上下滑动的页面里的轮播图：横向拖动时不让外层抢走事件
 */
public class MyBanner extends Banner {
    private float mDownX;
    private float mDownY;

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // The parent is blocked at down, so it cannot take the gesture before the
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Ties count as horizontal: dx 30 with dy 10 keeps the gesture; dx 5 with dy 20
                // lets the parent scroll vertically.
                boolean horizontal = Math.abs(ev.getX() - mDownX) >= Math.abs(ev.getY() - mDownY);
                getParent().requestDisallowInterceptTouchEvent(horizontal);
                break;
            default:
                // Up, cancel and every other action let the parent intercept again.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}

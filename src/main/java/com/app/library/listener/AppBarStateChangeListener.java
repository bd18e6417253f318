/*
 * Turns the app bar's continuous offset changes into three states and forwards only the
 * transitions to onStateChanged.
 */
package com.app.library.listener;

import android.support.design.widget.AppBarLayout;

/**
 * AppBarLayout展开/折叠状态监听，只在状态变化时回调
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    /**
     * Starts as IDLE, so the first report at a partly scrolled offset is not forwarded.
     */
    private State mCurrentState = State.IDLE;

    /**
     * Declared final, so subclasses react only through onStateChanged.
     */
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        State state;
        if (offset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}

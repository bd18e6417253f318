package com.app.base.fragment.lazy;

import com.app.base.SuperFragment;

/**
 * Plain fragment base: layout from getLayoutId(), then initUI(View) and initData().
 */
public abstract class BaseFragment extends SuperFragment {
}

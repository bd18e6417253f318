/*
 * Builds a horizontal bar of equal-width text tabs, each paired with a dropdown view stored at the
 * same index in a parallel list. Tapping a tab moves its view into a shared translucent
 * full-screen container and shows that container in a single PopupWindow below the bar. Tapping
 * the same tab, the dimmed area or outside the popup closes it. Every dismissal goes through the
 * listener that resets selectedIndex to -1 and recolors the tabs, so code must read the index
 * before dismissing. Dropdown views call onItemSelected to write the chosen text onto the open
 * tab.
 */
package com.app.other.poptabview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.other.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一排筛选标签，点击标签在其下方展开对应的下拉列表，再点一次或点列表外收起
 */
public class ExpandPopTabView extends LinearLayout {
    /**
     * tabs and popViews stay index-aligned: addItemToExpandTab appends to both, and removeAllViews
     * clears both.
     */
    private final List<TextView> tabs = new ArrayList<>();
    private final List<View> popViews = new ArrayList<>();
    private final PopupWindow popupWindow;
    private final FrameLayout popContainer;
    /**
     * Holds the index of the tab whose dropdown is open, or -1 while none is shown.
     */
    private int selectedIndex = -1;

    public ExpandPopTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        popContainer = new FrameLayout(context);
        // The half-transparent black dims the screen behind the dropdown. Taps on that area reach
        // this container's click listener, which closes the popup.
        popContainer.setBackgroundColor(0x80000000);
        popupWindow = new PopupWindow(popContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popContainer.setOnClickListener(v -> popupWindow.dismiss());
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(() -> selectTab(-1));
    }

    public void addItemToExpandTab(String text, View popView) {
        // Passing -1 as the count means this tab always opens its dropdown.
        addItemToExpandTab(text, popView, -1);
    }

    /**
     * count为下拉列表的项数；为0时点击标签不展开
     */
    public void addItemToExpandTab(String text, View popView, int count) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(14);
        tab.setSingleLine(true);
        tab.setText(text);
        tab.setTextColor(Color.parseColor("#333333"));
        // Captured before the add, so it equals the new tab's position in both lists.
        final int index = tabs.size();
        tab.setOnClickListener(v -> {
            // An open popup is closed first. Tapping the open tab only closes it, while tapping
            // another tab goes on to show that tab's view.
            if (popupWindow.isShowing()) {
                // Read before dismiss, because the dismiss listener resets selectedIndex to -1.
                boolean same = selectedIndex == index;
                popupWindow.dismiss();
                if (same) return;
            }
            // Only a count of exactly 0 keeps the tab inert; -1 and positive counts open the
            // dropdown.
            if (count != 0) showPop(index);
        });
        tabs.add(tab);
        popViews.add(popView);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * 下拉列表选中一项：标签显示所选文字并收起
     */
    public void onItemSelected(String text) {
        // Skips the text update when no tab is open, for example after the popup has already been
        // dismissed.
        if (selectedIndex >= 0) {
            tabs.get(selectedIndex).setText(text);
        }
        popupWindow.dismiss();
    }

    /**
     * 外层折叠头部滚动时调用，让展开的下拉列表跟着标签栏移动
     */
    public void setPop_hight(int verticalOffset) {
        if (popupWindow.isShowing()) {
            // Recomputes the height from the bar's current position, so the popup keeps filling
            // the space down to the bottom of the window.
            popupWindow.update(this, 0, 0, LayoutParams.MATCH_PARENT, getPopHeight());
        }
    }

    @Override
    public void removeAllViews() {
        // Closes the popup before the tabs and views it belongs to are removed.
        popupWindow.dismiss();
        super.removeAllViews();
        tabs.clear();
        popViews.clear();
    }

    private void showPop(int index) {
        View popView = popViews.get(index);
        popContainer.removeAllViews();
        // A view can have only one parent, so it is detached from its previous container before
        // being added here.
        if (popView.getParent() instanceof ViewGroup) {
            ((ViewGroup) popView.getParent()).removeView(popView);
        }
        popContainer.addView(popView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        selectTab(index);
        // The height is set before showing, so the dropdown area ends at the bottom of the window.
        popupWindow.setHeight(getPopHeight());
        popupWindow.showAsDropDown(this);
    }

    /**
     * 标签栏下边到窗口底部的高度
     */
    private int getPopHeight() {
        int[] location = new int[2];
        getLocationInWindow(location);
        // For example, a root height of 1920, a bar top of 300 and a bar height of 120 give 1500.
        // The result is clamped to 0 when the bar sits below the visible area.
        return Math.max(getRootView().getHeight() - location[1] - getHeight(), 0);
    }

    private void selectTab(int index) {
        selectedIndex = index;
        for (int i = 0; i < tabs.size(); i++) {
            // Only the selected tab uses the main color; an index of -1 turns all tabs gray.
            tabs.get(i).setTextColor(i == index ? getResources().getColor(R.color.color_main) : Color.parseColor("#333333"));
        }
    }
}

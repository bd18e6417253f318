/*
 * Shows a bottom sheet with a title and up to two NumberPicker wheels filled from a ViewData. On
 * sure, it writes the picked indices back into that same ViewData and passes it to the callback.
 * Cancel closes the sheet without calling back.
 */
package com.app.library.widget.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.app.pig.R;

import java.util.List;

/**
 * 底部滚轮选择框：一列或两列（右列无数据时隐藏）
 */
public class SheetDialog {

    public void showDialog(Context context, final ViewData viewData, final ICallBack callBack) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sheet, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(viewData.title);
        // Each wheel's values are list indices 0 to size - 1, displayed as the list's strings.
        final NumberPicker left = initPicker(view.findViewById(R.id.np_left), viewData.leftData, viewData.leftValPosition);
        final NumberPicker right = initPicker(view.findViewById(R.id.np_right), viewData.rightData, viewData.rightValPosition);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            dialog.dismiss();
            // 没有可选项时不回调
            if (viewData.leftData == null || viewData.leftData.isEmpty()) {
                return;
            }
            // The indices go into the caller's own object, so the caller and the callback see the
            // same updated instance.
            viewData.leftValPosition = left.getValue();
            viewData.rightValPosition = right.getValue();
            callBack.onValueChanged(viewData);
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private NumberPicker initPicker(NumberPicker picker, List<String> data, int position) {
        // A null or empty list hides the wheel and leaves it unconfigured.
        if (data == null || data.isEmpty()) {
            picker.setVisibility(View.GONE);
            return picker;
        }
        // Blocks the picker's inner text field, so the wheel only scrolls and no keyboard opens.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setDisplayedValues(data.toArray(new String[0]));
        picker.setMinValue(0);
        picker.setMaxValue(data.size() - 1);
        // The wheel stops at the first and last items instead of wrapping around.
        picker.setWrapSelectorWheel(false);
        // The range is set before the value so the starting position falls inside 0 to size - 1.
        picker.setValue(position);
        return picker;
    }

    public static class ViewData {
        public String title;
        public List<String> leftData;
        public List<String> rightData;
        /**
         * Read as the starting index, then overwritten with the chosen index on sure.
         */
        public int leftValPosition;
        public int rightValPosition;
    }

    public interface ICallBack {
        void onValueChanged(ViewData viewData);
    }
}

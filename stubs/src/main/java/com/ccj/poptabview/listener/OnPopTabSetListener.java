// Stand-in for PopTabView (com.ccj.poptabview), not served for this build: told when a filter tab's choice is set.
package com.ccj.poptabview.listener;

public interface OnPopTabSetListener<T> {

    void onPopTabSet(int index, String lable, T data, String value);
}

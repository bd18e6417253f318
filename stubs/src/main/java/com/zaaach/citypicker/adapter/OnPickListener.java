// Stand-in for CityPicker 2.0 (com.zaaach.citypicker), not served for this build: the picker's answers.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {

    void onPick(int position, City data);

    void onLocate();

    void onCancel();
}

// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served): told that a time wheel moved.
package com.bigkoo.pickerview.listener;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}

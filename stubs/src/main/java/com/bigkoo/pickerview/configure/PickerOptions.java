// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served): the settings of a time picker that
// the app's own picker views read.
package com.bigkoo.pickerview.configure;

import java.util.Calendar;

public class PickerOptions {
    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;
    private final int buildType;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public int startYear;
    public int endYear;
    public boolean cyclic;

    public PickerOptions(int buildType) {
        this.buildType = buildType;
    }
}

// Stand-in for Android-PickerView's WheelTime (com.contrarywind:Android-PickerView, not served): drives the six
// WheelViews with the ids year, month, day, hour, min and second inside the given view; year, month and day stay
// within the range given, and getTime() gives the selection as "yyyy-MM-dd HH:mm:ss" (dateFormat).
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.listener.ISelectTimeCallback;
import com.contrarywind.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Rebuilds the year, month and day wheels through update whenever any of them moves, so the day
 * list follows the month length and the range ends. The hour, minute and second wheels always keep
 * their full fixed span.
 */
public class WheelTime {
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private static final String[] IDS = {"year", "month", "day", "hour", "min", "second"};
    private final WheelView[] wheels = new WheelView[6];
    private Calendar start = new GregorianCalendar(1900, Calendar.JANUARY, 1), end = new GregorianCalendar(2100, Calendar.DECEMBER, 31);
    private ISelectTimeCallback selectChangeCallback;

    public WheelTime(View view, boolean[] type, int gravity, int textSize) {
        for (int i = 0; i < 6; i++) {
            final int wheel = i;
            wheels[i] = view.findViewById(view.getResources().getIdentifier(IDS[i], "id", view.getContext().getPackageName()));
            wheels[i].setGravity(gravity);
            wheels[i].setTextSize(textSize);
            wheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnItemSelectedListener(index -> {
                if (wheel < 3) update(value(0), value(1), value(2));
                if (selectChangeCallback != null) selectChangeCallback.onTimeSelectChanged();
            });
        }
    }

    /** Either end may be null for no limit. */
    public void setRangDate(Calendar startDate, Calendar endDate) {
        if (startDate != null) start = startDate;
        if (endDate != null) end = endDate;
    }

    /** The month is 0-based, as in Calendar. */
    public void setPicker(int year, int month, int day, int h, int m, int s) {
        update(year, month + 1, day);
        fill(3, 0, 23, h);
        fill(4, 0, 59, m);
        fill(5, 0, 59, s);
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView w : wheels) w.setCyclic(cyclic);
    }

    public void setLabels(String year, String month, String day, String hours, String minutes, String seconds) {
        String[] labels = {year, month, day, hours, minutes, seconds};
        for (int i = 0; i < 6; i++) if (labels[i] != null) wheels[i].setLabel(labels[i]);
    }

    public void setSelectChangeCallback(ISelectTimeCallback callback) {
        selectChangeCallback = callback;
    }

    public String getTime() {
        return String.format(Locale.US, "%d-%02d-%02d %02d:%02d:%02d", value(0), value(1), value(2), value(3), value(4), value(5));
    }

    private int value(int wheel) {
        WheelView w = wheels[wheel];
        Object v = w.getAdapter() == null ? null : w.getAdapter().getItem(w.getCurrentItem());
        return v == null ? 0 : (Integer) v;
    }

    /** Fills the year, month and day wheels for the range, keeping the values where the range allows. */
    private void update(int year, int month, int day) {
        int sy = start.get(Calendar.YEAR), ey = end.get(Calendar.YEAR);
        year = fill(0, sy, ey, year);
        int sm = year == sy ? start.get(Calendar.MONTH) + 1 : 1, em = year == ey ? end.get(Calendar.MONTH) + 1 : 12;
        month = fill(1, sm, em, month);
        int last = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        int sd = year == sy && month == start.get(Calendar.MONTH) + 1 ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int ed = year == ey && month == end.get(Calendar.MONTH) + 1 ? end.get(Calendar.DAY_OF_MONTH) : last;
        fill(2, sd, Math.min(ed, last), day);
    }

    private int fill(int wheel, int from, int to, int current) {
        List<Integer> values = new ArrayList<>();
        for (int v = from; v <= to; v++) values.add(v);
        int chosen = Math.max(from, Math.min(to, current));
        wheels[wheel].setAdapter(new ArrayWheelAdapter<>(values));
        wheels[wheel].setCurrentItem(chosen - from);
        return chosen;
    }
}

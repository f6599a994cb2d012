// Stand-in for WheelView (com.contrarywind:wheelview, not served): told the item a wheel settles on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}

package app.widget;

import com.google.android.material.R;

/**
 * Theme attributes to resolve.
 */
public class ThemeAttrs {

    /**
     * Index 0 of a styled-attribute lookup with this array is colorPrimary.
     */
    public static final int[] attrs = new int[]{
            R.attr.colorPrimary
    };
}

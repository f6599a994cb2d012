// Stand-in for XTabLayout (com.androidkun:XTabLayout, not served): a strip of tabs (one view per tab in a LinearLayout
// inside a HorizontalScrollView) with an indicator under the selected tab, selection listeners, and the link to a
// ViewPager (tabs from the adapter's page titles, selection both ways).
package com.androidkun.xtablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Keeps the tabs list, the strip's child views and the selected tab in step. addTab appends to
 * both the list and the strip, and selectTab updates the views, the pager and the listeners.
 * setupWithViewPager rebuilds all tabs from the adapter whenever the adapter reports a change.
 */
public class XTabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final ArrayList<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicator = new Paint();
    private final float density;
    private OnTabSelectedListener setListener;
    private Tab selected;
    private ColorStateList textColors = colors(0x8A000000, 0xDE000000);
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }
    };
    /**
     * Only page selection is followed here, so the indicator jumps on selection instead of sliding
     * with onPageScrolled as in the library.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position < tabs.size()) selectTab(tabs.get(position));
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The AttributeSet only reaches the superclass, so the library's layout attributes for tab
     * colors and the indicator are not applied here; those colors come only from the setters.
     */
    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator.setColor(0xFF0080FF);
    }

    private static ColorStateList colors(int normal, int selected) {
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selected, normal});
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        if (setSelected) tab.select();
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        tabs.clear();
        selected = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getSelectedTabPosition() {
        return selected != null ? selected.position : -1;
    }

    /** Replaces the listener set here before; listeners added with addOnTabSelectedListener stay. */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(setListener);
        setListener = listener;
        if (listener != null) listeners.add(listener);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        textColors = colors(normalColor, selectedColor);
        for (Tab t : tabs) t.label.setTextColor(textColors);
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicator.setColor(color);
        invalidate();
    }

    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) viewPager.removeOnPageChangeListener(pageListener);
        if (pagerAdapter != null) pagerAdapter.unregisterDataSetObserver(adapterObserver);
        viewPager = pager;
        pagerAdapter = pager != null ? pager.getAdapter() : null;
        if (pager != null) pager.addOnPageChangeListener(pageListener);
        if (pagerAdapter != null) pagerAdapter.registerDataSetObserver(adapterObserver);
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        removeAllTabs();
        if (pagerAdapter == null) return;
        for (int i = 0; i < pagerAdapter.getCount(); i++) addTab(newTab().setText(pagerAdapter.getPageTitle(i)), false);
        if (!tabs.isEmpty()) selectTab(tabs.get(Math.min(viewPager.getCurrentItem(), tabs.size() - 1)));
    }

    void selectTab(Tab tab) {
        Tab old = selected;
        ArrayList<OnTabSelectedListener> copy = new ArrayList<>(listeners);
        if (old == tab) {
            for (OnTabSelectedListener l : copy) l.onTabReselected(tab);
            return;
        }
        selected = tab;
        for (Tab t : tabs) t.view.setSelected(t == tab);
        if (viewPager != null && viewPager.getCurrentItem() != tab.position) viewPager.setCurrentItem(tab.position);
        if (old != null) for (OnTabSelectedListener l : copy) l.onTabUnselected(old);
        for (OnTabSelectedListener l : copy) l.onTabSelected(tab);
        smoothScrollTo(tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2, 0);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The indicator is a fixed 2 dp bar spanning the whole tab view, with no settings for its
        // height or width as the library has.
        if (selected != null && selected.view.getWidth() > 0)
            canvas.drawRect(selected.view.getLeft(), getHeight() - 2 * density, selected.view.getRight(), getHeight(), indicator);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public class Tab {
        private final LinearLayout view = new LinearLayout(getContext());
        private final TextView label = new TextView(getContext());
        private CharSequence text;
        private View customView;
        private int position = -1;

        private Tab() {
            view.setGravity(Gravity.CENTER);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(textColors);
            int pad = (int) (12 * density);
            view.setPadding(pad, 0, pad, 0);
            view.addView(label);
            view.setOnClickListener(v -> select());
        }

        public CharSequence getText() {
            return text;
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            updateView();
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public Tab setCustomView(View customView) {
            this.customView = customView;
            updateView();
            return this;
        }

        public int getPosition() {
            return position;
        }

        public boolean isSelected() {
            return selected == this;
        }

        public void select() {
            selectTab(this);
        }

        /** A custom view replaces the label; its android.R.id.text1, if any, shows the text. */
        private void updateView() {
            if (customView == null) {
                if (label.getParent() == null) {
                    view.removeAllViews();
                    view.addView(label);
                }
                label.setText(text);
                return;
            }
            if (customView.getParent() != view) {
                if (customView.getParent() != null) ((ViewGroup) customView.getParent()).removeView(customView);
                view.removeAllViews();
                view.addView(customView);
            }
            View t = customView.findViewById(android.R.id.text1);
            if (t instanceof TextView && text != null) ((TextView) t).setText(text);
        }
    }
}

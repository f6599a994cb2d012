// Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout, not served): a layout around one scrolling child
// that reports a pull-down at the top as a refresh and a pull-up at the bottom (or, with auto load-more, reaching the
// bottom) as a load-more, once until the matching finish call.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = this::checkAutoLoadMore;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true, enableLoadmore = true, autoLoadMore, floatRefresh, refreshing, loading;
    private float downY;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    /** The header floats over the content in the library; there is no header here. */
    public void setFloatRefresh(boolean floatRefresh) {
        this.floatRefresh = floatRefresh;
    }

    /**
     * Only clears the flag; there is no header to animate back as there is in the library.
     */
    public void finishRefreshing() {
        refreshing = false;
    }

    public void finishLoadmore() {
        loading = false;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** 1 for a refresh, -1 for a load-more, 0 for neither. */
    private int pull(float dy) {
        View c = content();
        if (c == null || listener == null) return 0;
        if (dy > touchSlop && enableRefresh && !refreshing && !loading && !c.canScrollVertically(-1)) return 1;
        if (dy < -touchSlop && enableLoadmore && !refreshing && !loading && !c.canScrollVertically(1)) return -1;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull(ev.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Fires on release once the drag passes the touch slop, with no header or footer
            // shown; the library's layout drags out a header or footer and fires only when it is
            // pulled far enough.
            int p = pull(ev.getY() - downY);
            if (p == 1) {
                refreshing = true;
                listener.onRefresh(this);
            } else if (p == -1) {
                loading = true;
                listener.onLoadMore(this);
            }
        }
        return true;
    }

    private void checkAutoLoadMore() {
        View c = content();
        if (autoLoadMore && enableLoadmore && !loading && !refreshing && listener != null && c != null
                && c.canScrollVertically(-1) && !c.canScrollVertically(1)) {
            loading = true;
            listener.onLoadMore(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }
}

// Stand-in for com.classic.common:multiple-status-view 1.7 (MultipleStatusView, not served by the registry): the
// members the app calls. Children from the layout are the content; loading, empty, error and no-network views are
// built on first use, one of them (or the content) shown at a time. Status codes as in the library.
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Keeps one lazily built view per status in statusViews. show adds that view as a child once, then
 * makes visible only the child whose status matches, treating every other child as content. The
 * default views are built in code rather than from the library's layout resources.
 */
public class MultipleStatusView extends RelativeLayout {
    public static final int STATUS_CONTENT = 0x00;
    public static final int STATUS_LOADING = 0x01;
    public static final int STATUS_EMPTY = 0x02;
    public static final int STATUS_ERROR = 0x03;
    public static final int STATUS_NO_NETWORK = 0x04;

    private final View[] statusViews = new View[5];
    private int viewStatus = -1;
    private String emptyContent = "暂无数据";
    private OnClickListener onRetryClickListener;

    public MultipleStatusView(Context context) { this(context, null); }

    public MultipleStatusView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public int getViewStatus() { return viewStatus; }

    public void setOnRetryClickListener(OnClickListener listener) {
        onRetryClickListener = listener;
        for (int s = STATUS_EMPTY; s <= STATUS_NO_NETWORK; s++) if (statusViews[s] != null) statusViews[s].setOnClickListener(listener);
    }

    /** Text of the default empty view. */
    public void setEmptyContent(String content) {
        emptyContent = content;
        if (statusViews[STATUS_EMPTY] instanceof TextView) ((TextView) statusViews[STATUS_EMPTY]).setText(content);
    }

    public final void showContent() { show(STATUS_CONTENT, null); }

    public final void showLoading() { show(STATUS_LOADING, null); }

    public final void showEmpty() { show(STATUS_EMPTY, null); }

    /** Shows [view] as the empty view from now on. */
    public final void showEmpty(View view, ViewGroup.LayoutParams params) {
        if (statusViews[STATUS_EMPTY] != null) removeView(statusViews[STATUS_EMPTY]);
        view.setLayoutParams(params);
        statusViews[STATUS_EMPTY] = null;
        show(STATUS_EMPTY, view);
    }

    public final void showError() { show(STATUS_ERROR, null); }

    public final void showNoNetwork() { show(STATUS_NO_NETWORK, null); }

    private void show(int status, View custom) {
        viewStatus = status;
        if (status != STATUS_CONTENT && statusViews[status] == null) {
            View v = custom != null ? custom : createStatusView(status);
            if (status != STATUS_LOADING) v.setOnClickListener(onRetryClickListener);
            statusViews[status] = v;
            addView(v, v.getLayoutParams() != null ? v.getLayoutParams() : new LayoutParams(-1, -1));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int own = indexOfStatus(child);
            child.setVisibility(own == status || (own < 0 && status == STATUS_CONTENT) ? VISIBLE : GONE);
        }
    }

    private int indexOfStatus(View child) {
        for (int s = STATUS_LOADING; s <= STATUS_NO_NETWORK; s++) if (statusViews[s] == child) return s;
        return -1;
    }

    private View createStatusView(int status) {
        if (status == STATUS_LOADING) {
            ProgressBar bar = new ProgressBar(getContext());
            LayoutParams lp = new LayoutParams(-2, -2);
            lp.addRule(CENTER_IN_PARENT);
            bar.setLayoutParams(lp);
            return bar;
        }
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(status == STATUS_EMPTY ? emptyContent : status == STATUS_ERROR ? "加载失败，点击重试" : "网络异常，点击重试");
        return text;
    }
}

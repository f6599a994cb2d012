/*
 * Draws a pinned copy of the current sticky row over the top of a RecyclerView. On each frame,
 * onDrawOver finds the first visible child that stickyHelper marks as sticky, records its adapter
 * position in a sorted list, picks which recorded position the header should show, and computes
 * how far the next sticky row pushes the header up. The header holder is created once from the
 * adapter, using stickyHelper's view type, and rebound by updateStickyHeader only when the shown
 * position changes; drawHeader then paints it shifted by headerOffset. The list must use a
 * LinearLayoutManager.
 */
package com.telriro.word.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sticky.StickyHelper;

public class StickyItemDecoration extends RecyclerView.ItemDecoration {
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    public RecyclerView.ViewHolder headerViewHolder;
    public LinearLayoutManager layoutManager;
    public int headerHeight;
    public boolean isHeaderVisible;
    public List<Integer> stickyPositions = new ArrayList<>();
    public int headerOffset;
    public View headerView;
    public int currentStickyPosition = -1;
    public StickyHelper stickyHelper;

    public StickyItemDecoration(int attr) {
        // Both sticky detection and the header's view type come from stickyHelper.
        stickyHelper = new StickyHelper(attr, 1);
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int visibleItemCount = parent.getChildCount();
        // With no adapter or no items, nothing is drawn and the stored state is left as it was.
        if (parent.getAdapter() == null) {
            return;
        }
        if (parent.getAdapter().getItemCount() <= 0) {
            return;
        }
        // The cast requires a LinearLayoutManager; any other layout manager throws
        // ClassCastException here.
        layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        isHeaderVisible = false;
        //如果第一个可见的是列表的头部，需要重置列表头位置,重新计算
        if (layoutManager.findFirstVisibleItemPosition() == 0) {
            stickyPositions.clear();
        }

        for (int i = 0; i < visibleItemCount; i++) {
            //判断当前view是否为stickyItem
            View v = parent.getChildAt(i);
            if (stickyHelper.isSticky(v)) {
                //判断显示
                isHeaderVisible = true;
                // The adapter and header holder are captured on the first sticky row ever seen,
                // and reused for all later frames.
                if (adapter == null) {
                    adapter = parent.getAdapter();
                    if (adapter != null) {
                        headerViewHolder = adapter.onCreateViewHolder(parent, stickyHelper.viewType);
                        headerView = headerViewHolder.itemView;
                    }
                }
                // This assumes that child i sits at adapter position firstVisible + i, which holds
                // for a linear layout without off-order children.
                int position = layoutManager.findFirstVisibleItemPosition() + i;
                // Positions are stored in ascending order, without duplicates; the
                // previous sticky item is found by index in this list.
                if (!stickyPositions.contains(position)) {
                    stickyPositions.add(position);
                    Collections.sort(stickyPositions);
                }

                //重新绑定悬浮部分item显示的信息
                if (v.getTop() <= 0) {
                    //该stickyItem已经到达列表头部，直接替换头部显示样式
                    updateStickyHeader(layoutManager.findFirstVisibleItemPosition(), parent.getMeasuredWidth());
                } else if (stickyPositions.size() > 0) {
                    //该item不在列表头部，两种情况(可能全部隐藏，也可能偏上一点),都直接判断找上一个对应的stickyItem显示
                    if (stickyPositions.size() == 1) {
                        updateStickyHeader(stickyPositions.get(0), parent.getMeasuredWidth());
                    } else {
                        position = layoutManager.findFirstVisibleItemPosition() + i;
                        int lastIndex = stickyPositions.lastIndexOf(position);
                        if (lastIndex >= 1) {
                            updateStickyHeader(stickyPositions.get(lastIndex - 1), parent.getMeasuredWidth());
                        }
                    }
                }

                // A sticky row inside the header's band pushes the header up. With headerHeight
                // 100 and the row's top at 40, headerOffset is 60, so the header is drawn 60 px
                // higher.
                if (v.getTop() > 0 && v.getTop() <= headerHeight) {
                    headerOffset = headerHeight - v.getTop();
                } else {
                    headerOffset = 0;//凸起控制在 0 到 headerHeight之间
                    //遍历出最上面的2个stickyItem，第2个的位置是否小于headerHeight
                    int preHeight = 0;
                    int headerListCount = 0;
                    // The scan stops at the second sticky child, so preHeight ends as the top of
                    // the second sticky row, or of the first if only one is visible.
                    for (int j = 0; j < visibleItemCount; j++) {
                        View headerView = parent.getChildAt(j);
                        if (stickyHelper.isSticky(headerView)) {
                            headerListCount++;
                            preHeight = headerView.getTop();
                        }
                        if (headerListCount == 2) {
                            break;
                        }
                    }
                    // Example: a second sticky row at top 30 under a 100 px header gives an offset
                    // of 70. With fewer than two sticky rows visible, or the second below the
                    // band, the header stays in place.
                    if (headerListCount >= 2 && preHeight <= headerHeight) {
                        headerOffset = headerHeight - preHeight;
                    } else {
                        headerOffset = 0;
                    }
                }
                //绘制悬浮层
                drawHeader(c);
                // Only the first sticky child is handled per frame.
                break;
            }
        }
        //前面遍历循环中不存在stickyItem
        if (!isHeaderVisible) {
            headerOffset = 0;
            //列表已滚动到底部时，仍显示最后一个stickyItem
            int lastPosition = layoutManager.findFirstVisibleItemPosition() + visibleItemCount;
            if (lastPosition == parent.getAdapter().getItemCount() && stickyPositions.size() > 0) {
                updateStickyHeader(stickyPositions.get(stickyPositions.size() - 1), parent.getMeasuredWidth());
            }
            // drawHeader is still called here, and it returns without drawing until a header view
            // exists.
            drawHeader(c);
        }
    }



    /**
     * 重新更新列表头部的显示内容
     *
     * @param position
     *
     * @param width---parent宽度
     */
    public final void updateStickyHeader(int position, int width) {
        // Skipping an unchanged position avoids rebinding and remeasuring on every frame. Nothing
        // happens before the first sticky row has created headerViewHolder.
        if (currentStickyPosition == position) {
            return;
        }
        if (headerViewHolder == null) {
            return;
        }
        currentStickyPosition = position;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        // The header is bound with the adapter's normal binding for that position, so it shows the
        // same content as the row it copies.
        adapter.onBindViewHolder(headerViewHolder, position);
        int heightSpec;
        // It is measured only when layout is requested. A positive layout-param height is used
        // exactly; otherwise the height is unspecified, which lets the view take its content
        // height.
        if (headerView != null && headerView.isLayoutRequested()) {
            ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
            if (layoutParams != null && layoutParams.height > 0) {
                heightSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY);
            } else {
                heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            headerView.measure(widthSpec, heightSpec);
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        }
        // headerHeight comes from the laid-out bounds, so it can keep an earlier value when no
        // relayout was needed. onDrawOver uses it to compute the push-up offset.
        headerHeight = headerViewHolder.itemView.getBottom() - headerViewHolder.itemView.getTop();
    }

    public final void drawHeader(Canvas c) {
        if (null == headerView) {
            return;
        }
        // Saving and restoring the canvas keeps the upward translation from affecting anything
        // drawn afterward.
        int saveCount = c.save();
        c.translate(0, -headerOffset);
        headerView.draw(c);
        c.restoreToCount(saveCount);
    }
}

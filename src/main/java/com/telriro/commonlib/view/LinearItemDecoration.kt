package com.telriro.commonlib.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of [space] px between the items of a list laid out along [orientation] ([vertical]), and optionally before the first
 * item ([showFirst]), after the last ([showLast]) and on both sides across the list ([showEdge]). With [gridMode] the
 * columns of a GridLayoutManager are spaced too. With [drawDivider] the gaps between items are painted as dividers.
 */
class LinearItemDecoration(orientation: Int, private val space: Int) : RecyclerView.ItemDecoration() {
    constructor(space: Int) : this(RecyclerView.VERTICAL, space)

    @JvmField var vertical = orientation == RecyclerView.VERTICAL
    @JvmField var showFirst = false
    @JvmField var showLast = false
    @JvmField var showEdge = false
    @JvmField var gridMode = false
    @JvmField var drawDivider = false

    private val paint by lazy { Paint().apply { color = Color.parseColor("#EEEEEE") } }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val count = parent.adapter?.itemCount ?: 0
        val grid = parent.layoutManager as? GridLayoutManager
        val spans = if (gridMode && grid != null) grid.spanCount else 1
        val column = position % spans
        val first = position < spans
        val last = position >= (count - 1) / spans * spans
        val before = if (first) (if (showFirst) space else 0) else space
        val after = if (last && showLast) space else 0
        // Across the list: the edges when asked, and the gutters between grid columns shared by both neighbours.
        val edge = if (showEdge) space else 0
        val start = if (showEdge) edge - space * column / spans else space * column / spans
        val end = if (showEdge) space * (column + 1) / spans else space - space * (column + 1) / spans
        if (vertical) outRect.set(start, before, end, after) else outRect.set(before, start, after, end)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!drawDivider) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == 0 && !showFirst) continue
            if (vertical) {
                c.drawRect(child.left.toFloat(), (child.top - space).toFloat(), child.right.toFloat(), child.top.toFloat(), paint)
            } else {
                c.drawRect((child.left - space).toFloat(), child.top.toFloat(), child.left.toFloat(), child.bottom.toFloat(), paint)
            }
        }
    }
}

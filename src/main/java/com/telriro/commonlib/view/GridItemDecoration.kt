package com.telriro.commonlib.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of [space] px between the cells of a GridLayoutManager grid, shared evenly so columns stay equal; with
 * [showEdge] around the whole grid too, else with [showFirst] / [showLast] above the first / below the last row.
 */
class GridItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    @JvmField var showFirst = false
    @JvmField var showLast = false
    @JvmField var showEdge = false

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spans = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val count = parent.adapter?.itemCount ?: 0
        val column = position % spans
        val firstRow = position < spans
        val lastRow = position >= (count - 1) / spans * spans
        if (showEdge) {
            outRect.left = space - column * space / spans
            outRect.right = (column + 1) * space / spans
        } else {
            outRect.left = column * space / spans
            outRect.right = space - (column + 1) * space / spans
        }
        outRect.top = if (firstRow) (if (showEdge || showFirst) space else 0) else space
        outRect.bottom = if (lastRow && (showEdge || showLast)) space else 0
    }
}

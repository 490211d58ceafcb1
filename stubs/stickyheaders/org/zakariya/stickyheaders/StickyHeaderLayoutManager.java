/*
 * A small stand-in for the org.zakariya.stickyheaders library, which no Maven repository serves.
 * Written for this app from the way its fragments use the class; it has only what they call.
 */
package org.zakariya.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the rows out as a vertical list, full width, and scrolls them. Section headers scroll with
 * their rows here; they are not pinned to the top.
 */
public class StickyHeaderLayoutManager extends RecyclerView.LayoutManager {

    /** The row at the top of the list and how far its top lies above the top edge. */
    private int anchorPosition = 0;
    private int anchorOffset = 0;

    public StickyHeaderLayoutManager() {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Lets a RecyclerView with wrap_content height take the height of its rows.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler);
            anchorPosition = 0;
            anchorOffset = 0;
            return;
        }
        if (getChildCount() > 0) {
            View first = getChildAt(0);
            anchorPosition = getPosition(first);
            anchorOffset = getDecoratedTop(first) - getPaddingTop();
        }
        if (anchorPosition >= itemCount) {
            anchorPosition = itemCount - 1;
            anchorOffset = 0;
        }
        if (anchorPosition < 0) {
            anchorPosition = 0;
            anchorOffset = 0;
        }
        detachAndScrapAttachedViews(recycler);

        View first = addRow(recycler, anchorPosition, -1);
        int top = getPaddingTop() + anchorOffset;
        layoutDecorated(first, getPaddingLeft(), top, getWidth() - getPaddingRight(),
                top + getDecoratedMeasuredHeight(first));
        fillBelow(recycler, state, bottomEdge());
        // Rows removed at the end may leave a gap under the last row; close it from above.
        View last = getChildAt(getChildCount() - 1);
        if (getPosition(last) == itemCount - 1 && getDecoratedBottom(last) < bottomEdge()) {
            scrollRows(getDecoratedBottom(last) - bottomEdge(), recycler, state);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dy == 0) {
            return 0;
        }
        return scrollRows(dy, recycler, state);
    }

    /**
     * Moves the rows up by dy (down when negative) as far as the content allows, adding the rows
     * that come into view and recycling those that leave it. Returns the distance moved.
     */
    private int scrollRows(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int topEdge = getPaddingTop();
        int bottomEdge = bottomEdge();
        if (dy >= 0) {
            fillBelow(recycler, state, bottomEdge + dy);
            View last = getChildAt(getChildCount() - 1);
            if (getPosition(last) == state.getItemCount() - 1) {
                dy = Math.min(dy, Math.max(0, getDecoratedBottom(last) - bottomEdge));
            }
        }
        if (dy < 0) {
            fillAbove(recycler, topEdge + dy);
            View first = getChildAt(0);
            if (getPosition(first) == 0) {
                dy = Math.max(dy, Math.min(0, getDecoratedTop(first) - topEdge));
            }
        }
        offsetChildrenVertical(-dy);
        recycleOutside(recycler, topEdge, bottomEdge);
        return dy;
    }

    private void fillBelow(RecyclerView.Recycler recycler, RecyclerView.State state, int limit) {
        View last = getChildAt(getChildCount() - 1);
        int position = getPosition(last) + 1;
        int top = getDecoratedBottom(last);
        while (top < limit && position < state.getItemCount()) {
            View view = addRow(recycler, position, -1);
            int height = getDecoratedMeasuredHeight(view);
            layoutDecorated(view, getPaddingLeft(), top, getWidth() - getPaddingRight(), top + height);
            top += height;
            position++;
        }
    }

    private void fillAbove(RecyclerView.Recycler recycler, int limit) {
        View first = getChildAt(0);
        int position = getPosition(first) - 1;
        int bottom = getDecoratedTop(first);
        while (bottom > limit && position >= 0) {
            View view = addRow(recycler, position, 0);
            int height = getDecoratedMeasuredHeight(view);
            layoutDecorated(view, getPaddingLeft(), bottom - height, getWidth() - getPaddingRight(), bottom);
            bottom -= height;
            position--;
        }
    }

    private View addRow(RecyclerView.Recycler recycler, int position, int index) {
        View view = recycler.getViewForPosition(position);
        addView(view, index);
        measureChildWithMargins(view, 0, 0);
        return view;
    }

    /**
     * Recycles the rows wholly above topEdge or below bottomEdge, always keeping one row.
     */
    private void recycleOutside(RecyclerView.Recycler recycler, int topEdge, int bottomEdge) {
        for (int i = getChildCount() - 1; i >= 0 && getChildCount() > 1; i--) {
            View view = getChildAt(i);
            if (getDecoratedBottom(view) <= topEdge || getDecoratedTop(view) >= bottomEdge) {
                removeAndRecycleView(view, recycler);
            }
        }
    }

    private int bottomEdge() {
        // While measured with no height limit, every row is laid out.
        if (getHeightMode() == View.MeasureSpec.UNSPECIFIED) {
            return Integer.MAX_VALUE;
        }
        return getHeight() - getPaddingBottom();
    }
}

/*
 * Draws a sticky section header over the top of a RecyclerView. On every draw pass onDrawOver
 * takes the topmost child, asks the listener which header owns it, then inflates and binds a fresh
 * header view. fixLayoutSize gives that view the list's width and its own measured height. The
 * code then finds the child lying under the header's bottom edge; if that child is itself a
 * header, the drawn header is shifted up to meet it, otherwise it is drawn at the top. The
 * measured height is kept in mStickyHeaderHeight, which the touch listener reads.
 */
package ru.bratelin.nefuportal.base;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class HeaderItemDecoration extends RecyclerView.ItemDecoration {
    private StickyHeaderInterface mListener;
    /**
     * Pixel height of the header most recently laid out by fixLayoutSize; it stays 0 until the
     * first draw pass.
     */
    private int mStickyHeaderHeight;
    private static final String TAG="TEST_HeadItemDecoration";

    public HeaderItemDecoration(RecyclerView recyclerView, @NonNull StickyHeaderInterface listener) {
        mListener = listener;
        // On Sticky Header Click
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
                // Both branches return false, so this listener never takes a touch away from the
                // list.
                if (e.getY() <= mStickyHeaderHeight) {
                    // Touches on the header are not intercepted
                    return false;
                }
                return false;
            }
            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }
        });

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Обьект под курсором ( ВЕРХНЕГО ЭЛЕМЕНТА КОТОРЫЙ НАДО ОБРАБОТАТЬ НА ЕГО СТРИКИНЕСС)
        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }
        int topChildPosition = parent.getChildAdapterPosition(topChild);
        // A child with no adapter position cannot be mapped to a header, so this frame draws none.
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // A new header view is inflated and bound on every frame; nothing is cached between
        // passes.
        View previousHeader = getHeaderViewForItem(topChildPosition, parent);
        // Must run before getBottom: a freshly inflated view has bottom 0 until laid out. For a
        // header measured at 48px, the contact point becomes 48.
        fixLayoutSize(parent, previousHeader);
        View currentChild = getChildInContact(parent, previousHeader.getBottom());
        // No child spans the contact point, for example when the list ends above it, so no header
        // is drawn at all.
        if (currentChild == null) {
            return;
        }

        // The position passed to isHeader is not checked against NO_POSITION, so implementations
        // may receive it.
        if (mListener.isHeader((parent.getChildAdapterPosition(currentChild)))) {
            moveHeader(c, previousHeader, currentChild);
            return;
        }

        drawHeader(c, previousHeader);
    }

    private View getHeaderViewForItem(int itemPosition, RecyclerView parent) {
        int headerPosition = mListener.getHeaderPositionForItem(itemPosition);
        int layoutResId = mListener.getHeaderLayout(headerPosition);
        View header = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        mListener.bindHeaderData(header, headerPosition);
        return header;
    }

    private void drawHeader(Canvas c, View header) {
        c.save();
            //смещение текста
        c.translate(0, 0);
        header.draw(c);
        c.restore();
    }

    private void moveHeader(Canvas c, View currentHeader, View nextHeader) {
        c.save();
        // The child in contact has top <= header height, so the offset is never positive. With
        // height 48 and next header top 30, the offset is -18, and the drawn header's bottom meets
        // the next header's top.
        c.translate(0, nextHeader.getTop() - currentHeader.getHeight());
        currentHeader.draw(c);
        c.restore();
    }

    /**
     * Returns the first child, in child order, with top <= contactPoint < bottom; a child spanning
     * 40..100 matches point 48. Returns null when none does.
     */
    private View getChildInContact(RecyclerView parent, int contactPoint) {
        View childInContact = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getBottom() > contactPoint) {
                if (child.getTop() <= contactPoint) {
                    // This child overlaps the contactPoint
                    childInContact = child;
                    break;
                }
            }
        }
        return childInContact;
    }

    /**
     * Width is fixed to the parent's width minus padding, while height is left unspecified so the
     * header takes its natural height. Relies on the layout params that inflate sets when given a
     * parent.
     */
    private void fixLayoutSize(ViewGroup parent, View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);
        view.measure(childWidthSpec, childHeightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), mStickyHeaderHeight = view.getMeasuredHeight());
    }

    /**
     * The parent receives adapter positions of list children; getHeaderLayout must return a layout
     * resource id that can be inflated.
     */
    public interface StickyHeaderInterface {
        // получаем позиция этого шаблона в списке
        int getHeaderPositionForItem(int itemPosition);
        // получаем layout шапки
        int getHeaderLayout(int headerPosition);
        // bind
        void bindHeaderData(View header, int headerPosition);
        // является ли элемент шапкой
        boolean isHeader(int itemPosition);

    }
}

/*
 * Grid layout manager that computes its own measured size from a sample item instead of
 * RecyclerView's default measuring. onMeasure walks every adapter position, calls measureItem to
 * fill the shared itemSizes array with the sample's width and height including margins, and grows
 * the scrolling dimension once per row or column. Both itemSizes, of length at least 2, and
 * recyclerState must be assigned before the first measure pass, since neither is created here.
 */
package com.galsavik.driver.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {

    public int[] itemSizes;
    public RecyclerView.State recyclerState;

    /**
     * Protected, so instances come from subclasses; it starts with a single span.
     */
    protected FullyGridLayoutManager() {
        super(null, 1);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize =   View.MeasureSpec.getSize(widthSpec);
        int heightSize =   View.MeasureSpec.getSize(heightSpec);
        int width = 0 ;
        int height =  0 ;
        int count = getItemCount();
        int span = getSpanCount();
        for (int i = 0; i <count ; i++) {
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i,
                            View.MeasureSpec.UNSPECIFIED), itemSizes);

            // A new column (horizontal) or row (vertical) starts whenever i is a multiple of the
            // span, and only those positions add to the scrolling size; e.g. vertical, span 3, 7
            // items of height 50 adds at i = 0, 3, 6 for a height of 150.
            if (getOrientation() == HORIZONTAL) {
                if (i % span == 0) {
                    width = width + itemSizes[0];
                }
                // The cross-axis size is taken once, from the first item.
                if (i == 0) {
                    height = itemSizes[1];
                }

            } else {
                if (i % span == 0) {
                    height = height + itemSizes[1];
                }
                if (i == 0) {
                    width = itemSizes[0];
                }
            }

        }

        //EXACTLY 时使用给定的尺寸，否则使用测量结果
        height = heightMode == View.MeasureSpec.EXACTLY ? heightSize : height;
        width = widthMode == View.MeasureSpec.EXACTLY ? widthSize : width;

        // super.onMeasure is not called, so the manager's size comes only from the computation
        // above.
        setMeasuredDimension(width, height);

    }

    /**
     * 获取某个childView的宽和高
     */
    public final void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec,
                             int heightSpec, int[] itemSizes) {
        // 测量第一个子 View
        if (position < recyclerState.getItemCount()) {
            // Whatever position is passed, the view at adapter position 0 is measured, so every
            // item counts as the size of the first one.
            try {
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view
                            .getLayoutParams();

                    // Child specs combine the passed specs with this manager's padding and the
                    // child's layout size, as ViewGroup does for its own children.
                    view.measure(ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(),
                            lp.width),
                            ViewGroup.getChildMeasureSpec(heightSpec,
                                    getPaddingTop() + getPaddingBottom(),
                                    lp.height));
                    // Margins are added so the stored sizes are the space an item takes in the
                    // grid.
                    itemSizes[0] = view.getMeasuredWidth() + lp.leftMargin
                            + lp.rightMargin;
                    itemSizes[1] = view.getMeasuredHeight() + lp.bottomMargin
                            + lp.topMargin;
                    // The view is handed back to the recycler so the later layout pass can reuse
                    // it.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                // Any exception while measuring is printed and itemSizes keeps its previous
                // values.
                e.printStackTrace();
            }

        }
    }
}

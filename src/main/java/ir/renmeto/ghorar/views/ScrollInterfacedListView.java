/*
 * A ListView that reports the scroll direction to an OnDetectScrollListener while still forwarding
 * scroll events to an ordinary OnScrollListener. Every constructor installs one internal listener
 * through super.setOnScrollListener. The overridden setOnScrollListener only stores the caller's
 * listener, so the internal one is never replaced. Direction is worked out by comparing the first
 * visible position and, when that position has not changed, the top offset of its view.
 */
package ir.renmeto.ghorar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class ScrollInterfacedListView extends ListView {

    private OnScrollListener userScrollListener;
    private OnDetectScrollListener detectListener;

    public interface OnDetectScrollListener {
        void onScrollUp();

        void onScrollDown();
    }

    public ScrollInterfacedListView(Context context) {
        super(context);
        initView(context, null, null);
    }

    public ScrollInterfacedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, null);
    }


    public ScrollInterfacedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void setupScrollDetection() {
        super.setOnScrollListener(new OnScrollListener() {
            // Both start at 0 and are updated after each dispatch, so the first callback is
            // compared against position 0 at offset 0.
            private int previousTop;
            private int previousFirstVisibleItem;

            private void dispatchScrollDirection(AbsListView absListView, int currentFirstVisibleItem) {
                View currentFirstChild = absListView.getChildAt(0);
                // An empty list has no first child, so its offset counts as 0.
                int currentTop = currentFirstChild == null ? 0 : currentFirstChild.getTop();

                // Example: the same item 5 moving from top -20 to -40 gives onScrollUp. A change
                // from item 5 to item 6 also gives onScrollUp, and a change from item 6 to item 5
                // gives onScrollDown.
                if (currentFirstVisibleItem == previousFirstVisibleItem) {
                    if (currentTop > previousTop)
                        detectListener.onScrollDown();
                    else if (currentTop < previousTop)
                        detectListener.onScrollUp();
                } else {
                    if (currentFirstVisibleItem < previousFirstVisibleItem)
                        detectListener.onScrollDown();
                    else
                        detectListener.onScrollUp();
                }


                previousTop = currentTop;
                previousFirstVisibleItem = currentFirstVisibleItem;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The caller's listener is forwarded to first, before direction detection runs.
                if (userScrollListener != null)
                    userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                if (detectListener != null) {
                    dispatchScrollDirection(view, firstVisibleItem);

                }


            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (userScrollListener != null)
                    userScrollListener.onScrollStateChanged(view, scrollState);
            }
        });
    }

    private void initView(Context context, AttributeSet attrs, Integer defStyleAttr) {
        setupScrollDetection();
    }

    public void setOnDetectScrollListener(OnDetectScrollListener listener) {
        detectListener = listener;
    }

    /**
     * The listener is stored instead of passed to super, so the internal detector stays installed
     * and forwards events to it.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        userScrollListener = listener;
    }

}

/*
 * Pages a linear list. A PagerSnapHelper snaps each fling to one item. The first layout that shows
 * children reports init once and records the first visible position, and each settle on a
 * different snap item reports it as selected. Every scroll step stores its signed distance in
 * mDrift, which the child-detach listener reads to tell whether a leaving page was passed going
 * forwards or backwards. Nothing is reported until onAttachedToWindow has wired the snap helper
 * and the detach listener.
 */
package ykf.cc.agent.ui.im.scan;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that pages: each item fills the list, a swipe snaps to one page, and the
 * OnViewPagerListener hears the first layout, the page landed on and the pages that leave.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mOnViewPagerListener;
    /** the scroll of the last step: > 0 towards the next page */
    private int mDrift;
    /**
     * Never reset, so onInitComplete fires at most once for this manager, even if the data changes
     * later.
     */
    private boolean mInitComplete;
    /**
     * Seeded at init, so an idle event that leaves the list on the same page reports nothing.
     */
    private int mSelectedPosition = RecyclerView.NO_POSITION;

    private final RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    if (mOnViewPagerListener != null) {
                        // A drift of 0, as before any scroll, counts as moving forwards.
                        mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view));
                    }
                }
            };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Attaching again to the same list does nothing.
        mPagerSnapHelper.attachToRecyclerView(view);
        // Removed first so that a second attach does not register the listener twice, which would
        // report each release twice.
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Layouts of an empty list are skipped, so init waits until the first page exists.
        if (!mInitComplete && getChildCount() > 0) {
            mInitComplete = true;
            mSelectedPosition = findFirstVisibleItemPosition();
            if (mOnViewPagerListener != null) {
                mOnViewPagerListener.onInitComplete();
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        // Null when nothing is laid out.
        View snapView = mPagerSnapHelper.findSnapView(this);
        if (snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        // A drag that snaps back to the page it started on ends here.
        if (position == mSelectedPosition) {
            return;
        }
        mSelectedPosition = position;
        if (mOnViewPagerListener != null) {
            // The whole list is loaded at once, so the bottom is also the last page.
            boolean isBottom = position == getItemCount() - 1;
            mOnViewPagerListener.onPageSelected(position, isBottom, isBottom);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before the scroll runs, so views recycled during this step already see its
        // direction when they detach.
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}

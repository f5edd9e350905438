// Stand-in for the unserved DiscreteScrollView library: only the members this app calls.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal carousel that settles one item in the centre. The centred item is the current item;
 * listeners hear when a scroll starts, moves and ends, and when the current item changes (by a
 * scroll or by scrollToPosition).
 */
public class DiscreteScrollView extends RecyclerView {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();
    private final List<ScrollStateChangeListener<ViewHolder>> scrollStateListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer itemTransformer;
    private int itemTransitionTimeMillis = 150;
    private int currentItem = 0;
    private boolean scrolling = false;

    public DiscreteScrollView(Context context) {
        super(context);
        init(context);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Unlike DiscreteScrollView, which uses its own layout manager and can be set to vertical,
        // this stub always lays items out horizontally with a LinearLayoutManager and settles them
        // with a PagerSnapHelper.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> listener) {
        itemChangedListeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    @SuppressWarnings("unchecked")
    public void addScrollStateChangeListener(@NonNull ScrollStateChangeListener<?> listener) {
        scrollStateListeners.add((ScrollStateChangeListener<ViewHolder>) listener);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.itemTransformer = transformer;
        applyItemTransformer();
    }

    /**
     * Time a programmatic smooth scroll takes to move by one view width.
     */
    public void setItemTransitionTimeMillis(int millis) {
        // Unlike the library, where this value also times the settle after a swipe, this stub uses
        // it only in smoothScrollToPosition; a swipe settles at PagerSnapHelper's own speed.
        this.itemTransitionTimeMillis = millis;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void scrollToPosition(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        View child = getChildAt(0);
        int offset = child == null ? 0 : (getWidth() - getPaddingLeft() - getPaddingRight() - child.getWidth()) / 2;
        layoutManager.scrollToPositionWithOffset(position, offset);
        currentItem = position;
        post(() -> notifyCurrentItemChanged(position));
    }

    @Override
    public void smoothScrollToPosition(int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return (float) itemTransitionTimeMillis / Math.max(1, getWidth());
            }
        };
        scroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(scroller);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) {
            if (!scrolling) {
                scrolling = true;
                ViewHolder holder = findViewHolderForAdapterPosition(currentItem);
                for (ScrollStateChangeListener<ViewHolder> l : new ArrayList<>(scrollStateListeners)) {
                    l.onScrollStart(holder, currentItem);
                }
            }
            return;
        }
        View centre = snapHelper.findSnapView(getLayoutManager());
        if (centre == null) return;
        int[] distance = snapHelper.calculateDistanceToFinalSnap(getLayoutManager(), centre);
        // The snap helper will still move the centre item into place; the scroll ends after that.
        if (distance != null && distance[0] != 0 && canScrollHorizontally(distance[0])) return;
        int position = getChildAdapterPosition(centre);
        if (position == NO_POSITION) return;
        boolean changed = position != currentItem;
        currentItem = position;
        if (scrolling) {
            scrolling = false;
            ViewHolder holder = getChildViewHolder(centre);
            for (ScrollStateChangeListener<ViewHolder> l : new ArrayList<>(scrollStateListeners)) {
                l.onScrollEnd(holder, position);
            }
        }
        if (changed) notifyCurrentItemChanged(position);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyItemTransformer();
        if (!scrolling || getAdapter() == null || getAdapter().getItemCount() == 0) return;
        View currentView = getLayoutManager().findViewByPosition(currentItem);
        float scrollPosition = currentView == null ? 1f : Math.max(-1f, Math.min(1f, -centreOffset(currentView)));
        int newIndex = currentItem + (dx > 0 ? 1 : -1);
        newIndex = Math.max(0, Math.min(getAdapter().getItemCount() - 1, newIndex));
        ViewHolder currentHolder = findViewHolderForAdapterPosition(currentItem);
        ViewHolder newHolder = findViewHolderForAdapterPosition(newIndex);
        for (ScrollStateChangeListener<ViewHolder> l : new ArrayList<>(scrollStateListeners)) {
            l.onScroll(scrollPosition, currentItem, newIndex, currentHolder, newHolder);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyItemTransformer();
    }

    /**
     * How far the child's centre is from this view's centre, in child widths (negative: left).
     */
    private float centreOffset(View child) {
        float childCentre = (child.getLeft() + child.getRight()) / 2f;
        return (childCentre - getWidth() / 2f) / Math.max(1, child.getWidth());
    }

    private void applyItemTransformer() {
        if (itemTransformer == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            itemTransformer.transformItem(child, centreOffset(child));
        }
    }

    private void notifyCurrentItemChanged(int position) {
        if (position != currentItem) return;
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        for (OnItemChangedListener<ViewHolder> l : new ArrayList<>(itemChangedListeners)) {
            l.onCurrentItemChanged(holder, position);
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentIndex, int newIndex, @Nullable T currentHolder, @Nullable T newCurrent);
    }
}

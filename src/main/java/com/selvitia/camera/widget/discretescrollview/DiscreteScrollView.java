/*
 * Keeps one item of a horizontal RecyclerView centred and reports which adapter position is
 * current. onLayout pads both sides so the edge items can reach the middle, and scrollToPosition
 * and the LinearSnapHelper bring an item to the centre. currentPosition is the state they share:
 * onScrolled measures motion relative to it, and onScrollStateChanged moves it to the snapped item
 * once scrolling goes idle. Horizontal scrolling is also gated by the shared DSVOrientation flag,
 * which is read on each scroll check.
 */
package com.selvitia.camera.widget.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal list that settles with one item in its middle. When it settles on another item it
 * tells its OnItemChangedListeners and ScrollStateChangeListeners; while it moves it tells the
 * latter how far it is between the two items. DSVOrientation.setCanScroll switches scrolling off.
 */
public class DiscreteScrollView extends RecyclerView {
    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();
    private final List<ScrollStateChangeListener<ViewHolder>> scrollStateListeners = new ArrayList<>();
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    /**
     * Adapter position of the centred item. Only scrollToPosition and an idle snap onto a
     * different item change it, so it stays fixed for the whole of a drag.
     */
    private int currentPosition;
    private int transitionTimeMillis;

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable T currentHolder, @Nullable T newCurrent);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // canScrollHorizontally is asked on each scroll attempt, so a change to DSVOrientation
        // takes effect on the next drag without replacing the layout manager.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return DSVOrientation.canScroll() && super.canScrollHorizontally();
            }
        });
        // Children are drawn inside the padding that onLayout adds, so the neighbours of the
        // centred item stay visible.
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
    }

    public void addOnItemChangedListener(OnItemChangedListener<ViewHolder> listener) {
        itemChangedListeners.add(listener);
    }

    public void addScrollStateChangeListener(ScrollStateChangeListener<ViewHolder> listener) {
        scrollStateListeners.add(listener);
    }

    /**
     * How long moving to the next item takes.
     */
    public void setItemTransitionTimeMillis(int millis) {
        transitionTimeMillis = millis;
    }

    @Override
    public void scrollToPosition(int position) {
        currentPosition = position;
        super.scrollToPosition(position);
        // super.scrollToPosition only brings the item on screen. After layout, the posted step
        // shifts it by the distance from its centre to the list's middle. For example, a width of
        // 1000 and an item spanning 100–300 give scrollBy(200 − 500 = −300). If the item has no
        // view, nothing is centred.
        post(() -> {
            View view = getLayoutManager().findViewByPosition(position);
            if (view != null) scrollBy(centerOf(view) - getWidth() / 2, 0);
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Padding of half the width less half an item lets the first and last items reach the
        // middle.
        if (getChildCount() > 0) {
            int padding = (getWidth() - getChildAt(0).getWidth()) / 2;
            // Padding is set only when the value changes, because setPadding triggers another
            // layout and this check ends that cycle. For example, a width of 1080 and a child 0
            // that is 360 wide give 360 on each side. Every item is treated as being as wide as
            // child 0.
            if (padding != getPaddingLeft()) {
                setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
                // New padding moves the items, so the current item is centred again once that
                // layout has run.
                post(() -> scrollToPosition(currentPosition));
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        ViewHolder current = findViewHolderForAdapterPosition(currentPosition);
        // A start is reported only for a user drag, and only when the current item's holder is
        // attached.
        if (state == SCROLL_STATE_DRAGGING && current != null) {
            for (ScrollStateChangeListener<ViewHolder> l : scrollStateListeners) l.onScrollStart(current, currentPosition);
        }
        if (state != SCROLL_STATE_IDLE) return;
        View snapped = snapHelper.findSnapView(getLayoutManager());
        if (snapped == null) return;
        int position = getChildAdapterPosition(snapped);
        // Nothing is sent when scrolling settles back on the same item or on a view without an
        // adapter position. Otherwise the scroll-end listeners run before the item-changed
        // listeners, and both get the new holder.
        if (position == NO_POSITION || position == currentPosition) return;
        currentPosition = position;
        ViewHolder holder = getChildViewHolder(snapped);
        for (ScrollStateChangeListener<ViewHolder> l : scrollStateListeners) l.onScrollEnd(holder, position);
        for (OnItemChangedListener<ViewHolder> l : itemChangedListeners) l.onCurrentItemChanged(holder, position);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        View current = getLayoutManager().findViewByPosition(currentPosition);
        if (current == null || current.getWidth() == 0) return;
        // Distance of the list's middle from the current item's centre, measured in item widths. A
        // width of 1000 and a 200-wide item centred at 400 give (500 − 400)/200 = 0.5, so
        // newPosition is current + 1; −0.5 gives current − 1, and 0 gives current itself. Since
        // currentPosition changes only at idle, the value can pass ±1 during a long scroll.
        float scrollPosition = (getWidth() / 2f - centerOf(current)) / current.getWidth();
        int newPosition = currentPosition + (int) Math.signum(scrollPosition);
        for (ScrollStateChangeListener<ViewHolder> l : scrollStateListeners) {
            // Holders that are not attached, including positions outside the adapter, reach the
            // listeners as null.
            l.onScroll(scrollPosition, currentPosition, newPosition, findViewHolderForAdapterPosition(currentPosition),
                    findViewHolderForAdapterPosition(newPosition));
        }
    }

    private static int centerOf(View view) {
        return (view.getLeft() + view.getRight()) / 2;
    }
}

/*
 * Keeps tab selection as the selected state of its children. Each added child gets a click handler
 * that selects it by id and notifies. setSelectTab can also be called from code without notifying,
 * and enabling or disabling the row passes to every child.
 */
package com.selvitia.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tabs, its child views: a tap selects one and tells the TabSelectListener.
 */
public class SimpleTabLinearLayout extends LinearLayout {
    private TabSelectListener listener;

    public interface TabSelectListener {
        void onTabSelect(View view);
    }

    public SimpleTabLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Selection goes by id, so children that share an id, including children with no id, are
        // selected together.
        child.setOnClickListener(v -> setSelectTab(v.getId(), true));
    }

    public void setTabSelectListener(TabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the tab with this id; notify tells the listener too.
     */
    public void setSelectTab(int viewId, boolean notify) {
        // Every other child is deselected; an id that matches no child deselects them all and
        // notifies no one.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(getChildAt(i).getId() == viewId);
        }
        View tab = findViewById(viewId);
        // The listener hears only when notify is true, the id is found and a listener is set.
        if (notify && tab != null && listener != null) listener.onTabSelect(tab);
    }

    public void setTabVisibility(int viewId, boolean visible) {
        View tab = findViewById(viewId);
        // GONE also frees the tab's space in the row, unlike INVISIBLE.
        if (tab != null) tab.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The children are switched as well, because a disabled child ignores taps and that stops
        // their click handlers.
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setEnabled(enabled);
    }
}

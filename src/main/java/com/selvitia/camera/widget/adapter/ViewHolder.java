/*
 * Caches child views by id so each id is normally searched in the item view only once, and keeps
 * its adapter so click listeners can report the bound data index.
 */
package com.selvitia.camera.widget.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a SectionAdapter, with shortcuts to its views by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final SectionAdapter<?> adapter;
    /**
     * SectionAdapter sets this on each item bind; header holders keep 0.
     */
    int dataPosition;

    ViewHolder(View itemView, SectionAdapter<?> adapter) {
        super(itemView);
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing id is stored as null, which reads back as absent, so it is searched again
            // on the next call.
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException in
        // the caller.
        return (V) view;
    }

    /**
     * A tap on the view tells the adapter's OnItemClickListener the item's position in the data.
     */
    public void addListener(int viewId) {
        // dataPosition is read when the tap happens, so after a rebind the listener reports the
        // holder's current item.
        getView(viewId).setOnClickListener(v -> adapter.onItemClick(v, dataPosition));
    }

    public void setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
    }

    public Object getTag(int key) {
        // Tags are kept on the item view itself, not on a child view.
        return itemView.getTag(key);
    }

    public void setTag(int key, Object tag) {
        itemView.setTag(key, tag);
    }

    public void setVisibility(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
    }
}

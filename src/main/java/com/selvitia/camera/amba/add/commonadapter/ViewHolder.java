package com.selvitia.camera.amba.add.commonadapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A CommonAdapter row. Views are looked up once by id and kept, so a view keeps being found after
 * its id is changed.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    int itemPosition;

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    /**
     * The position of the item this row shows.
     */
    public int getItemPosition() {
        return itemPosition;
    }
}

/*
 * Flattens mDatas into rows: each item row holds its data index, and a header row is inserted
 * before each change of title, so adapter positions differ from data positions. The rows are built
 * in the constructor and built again on each notifyDataSetChanged. Subclasses pass the item layout
 * to the constructor and fill each cell in convert, while headers are filled from SectionSupport.
 */
package com.selvitia.camera.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items under section headers: a header goes before each run of items with the same
 * title. In a grid a header takes the whole width.
 */
public abstract class SectionAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 0;
    protected Context mContext;
    protected List<T> mDatas;
    private final int itemLayoutId;
    private final SectionSupport<T> sectionSupport;
    /**
     * For each row, the index of its item in mDatas, or -1 - that index for a header.
     */
    private final List<Integer> rows = new ArrayList<>();
    /**
     * Receives the data index, not the adapter position.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public SectionAdapter(Context context, List<T> datas, int itemLayoutId, SectionSupport<T> sectionSupport) {
        mContext = context;
        mDatas = datas;
        this.itemLayoutId = itemLayoutId;
        this.sectionSupport = sectionSupport;
        // Only onChanged is handled, so after mDatas changes, callers must use
        // notifyDataSetChanged for the rows to be rebuilt.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                findSections();
            }
        });
        findSections();
    }

    /**
     * For example, titles A, A, B give rows [-1, 0, 1, -3, 2]; the same title met again later,
     * after another title, gets a new header, and a null mDatas gives no rows.
     */
    private void findSections() {
        rows.clear();
        String title = null;
        for (int i = 0; mDatas != null && i < mDatas.size(); i++) {
            String itemTitle = sectionSupport.getTitle(mDatas.get(i));
            // i == 0 forces a first header even for a null title, since TextUtils.equals(null,
            // null) is true.
            if (i == 0 || !TextUtils.equals(title, itemTitle)) rows.add(-1 - i);
            title = itemTitle;
            rows.add(i);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    void onItemClick(View view, int position) {
        if (onItemClickListener != null) onItemClickListener.onItemClick(view, position);
    }

    /**
     * The width and height of an item cell, or null to keep the layout's.
     */
    protected int[] getWH() {
        // An override's pair is applied to every item cell when it is created, while headers keep
        // their layout size.
        return null;
    }

    public abstract void convert(ViewHolder holder, T item);

    @Override
    public int getItemViewType(int position) {
        // A negative entry marks a header, so the same encoding also decides the grid span.
        return rows.get(position) < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? sectionSupport.sectionHeaderLayoutId() : itemLayoutId;
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        int[] wh = getWH();
        // Inflating with the parent but without attaching gives the view layout params, which the
        // override's size is written into.
        if (viewType == TYPE_ITEM && wh != null) {
            view.getLayoutParams().width = wh[0];
            view.getLayoutParams().height = wh[1];
        }
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int row = rows.get(position);
        if (row < 0) {
            // -1 - row gives back the index of the section's first item, for example -3 gives 2,
            // and that item's title labels the header.
            holder.setText(sectionSupport.sectionTitleTextViewId(), sectionSupport.getTitle(mDatas.get(-1 - row)));
        } else {
            // Stored so that the holder's click listeners report the data index.
            holder.dataPosition = row;
            convert(holder, mDatas.get(row));
        }
    }

    @Override
    public int getItemCount() {
        // Headers and items are counted together, for example 5 for the titles A, A, B.
        return rows.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager that is set when the adapter attaches gets this lookup.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A header takes the full span so each section starts on a new line, while an
                    // item takes one span.
                    return rows.get(position) < 0 ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}

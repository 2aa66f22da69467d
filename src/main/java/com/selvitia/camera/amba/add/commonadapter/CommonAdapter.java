/*
 * A RecyclerView adapter base that inflates the same layout for every row and leaves binding to
 * subclasses through convert, which gets the row's holder and its item.
 */
package com.selvitia.camera.amba.add.commonadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of rows of one layout, each bound by convert.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    private final int mLayoutId;
    /**
     * setDatas swaps this list without notifying, so the RecyclerView shows the change only after
     * a notify call.
     */
    private List<T> mDatas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public CommonAdapter(Context context, int layoutId) {
        this(context, layoutId, new ArrayList<>());
    }

    public void setDatas(List<T> datas) {
        mDatas = datas;
    }

    public abstract void convert(ViewHolder holder, T item);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Stored before convert so convert can read the position through getItemPosition.
        holder.itemPosition = position;
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list, possible through setDatas, counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }
}

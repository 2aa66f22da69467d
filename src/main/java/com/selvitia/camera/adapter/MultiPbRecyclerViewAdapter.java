/*
 * Shows camera media files in a sectioned grid, each section headed by a file date. Cells are
 * square and one third of the screen width. convert picks a video or photo placeholder by file
 * type and loads the thumbnail through Glide only when its URL differs from the one stored on the
 * holder. It also sets the downloaded, video, size and check views. Selection uses the edit flag
 * plus each item's isItemChecked: leaving edit mode clears every check, the toggle and select
 * methods change flags on the data list and then redraw it all, and getCheckedItemsList returns
 * the checked items in list order.
 */
package com.selvitia.camera.adapter;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selvitia.camera.R;
import com.selvitia.camera.icatch.data.entity.MultiPbItemInfo;
import com.selvitia.camera.icatch.utils.imageloader.TutkUriUtil;
import com.selvitia.camera.utils.Console;
import com.selvitia.camera.widget.adapter.SectionAdapter;
import com.selvitia.camera.widget.adapter.SectionSupport;
import com.selvitia.camera.widget.adapter.ViewHolder;

import java.util.LinkedList;
import java.util.List;

public class MultiPbRecyclerViewAdapter extends SectionAdapter<MultiPbItemInfo> {

    private int ITEM_WIDTH;
    private boolean editEnable;

    public MultiPbRecyclerViewAdapter(Context context, List<MultiPbItemInfo> datas) {
        // The section support gives the header layout, the header's title view and, for each item,
        // its file date as the header text.
        super(context, datas, R.layout.view_item_media, new SectionSupport<MultiPbItemInfo>() {
            @Override
            public int sectionHeaderLayoutId() {
                return R.layout.view_item_header;
            }

            @Override
            public int sectionTitleTextViewId() {
                return R.id.header;
            }

            @Override
            public String getTitle(MultiPbItemInfo itemData) {
                return itemData.getFileDate();
            }

        });
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        // Integer division: a 1080-px wide display gives 360-px cells, and a 1081-px display also
        // gives 360, dropping the extra pixel.
        ITEM_WIDTH = point.x / 3;
    }


    @Override
    protected int[] getWH() {
        // Returning the same value for width and height makes every cell square.
        return new int[]{ITEM_WIDTH, ITEM_WIDTH};
    }

    @Override
    public void convert(ViewHolder holder, MultiPbItemInfo item) {
        holder.addListener(R.id.container);
        // file type 2 is a video, everything else is shown as a photo
        int placeholder = item.iCatchFile.getFileType() == 2 ? R.mipmap.media_video : R.mipmap.media_photo;
        holder.setImageResource(R.id.iv_placeholder, placeholder);
        //用viewtag记录上次加载的缩略图地址，重复的不再加载
        String loadedUrl = (String) holder.getTag(R.id.tv_d_mark);
        String thumbUrl = TutkUriUtil.getTutkThumbnailUri(item.iCatchFile);
        // A new holder has no tag, so a non-null URL never matches it and the first bind always
        // loads; a rebind with the same URL skips restarting the Glide request.
        if (!TextUtils.equals(loadedUrl, thumbUrl)) {
            Glide.with(mContext)
                    .load(thumbUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(placeholder)
                    .error(placeholder)
                    .centerCrop()
                    .into((ImageView) holder.getView(R.id.iv_bg));
            // Stored only after a load is started, so the next bind of this holder with the same
            // file skips Glide.
            holder.setTag(R.id.tv_d_mark, thumbUrl);
            Console.log("icatch thumb url " + thumbUrl);
        }
        holder.setVisibility(R.id.tv_d_mark, item.isDownloaded);
        holder.setVisibility(R.id.iv_video, item.iCatchFile.getFileType() == 2);
        holder.setText(R.id.tv_size, item.getFileSize());
        // Check marks show only in edit mode; the selected state gives their checked look.
        holder.setVisibility(R.id.iv_check, editEnable);
        holder.setSelected(R.id.iv_check, item.isItemChecked);
    }

    public void setEditEnable(boolean state) {
        editEnable = state;
        // Leaving edit mode resets every item's check so the next edit session starts empty; the
        // null check covers an adapter with no data list.
        if (!editEnable && mDatas != null) {
            for (MultiPbItemInfo data : mDatas) {
                data.isItemChecked = false;
            }
        }
        // Rebinds every visible cell so the check views pick up the new edit state.
        notifyDataSetChanged();
    }

    public boolean isEditEnable() {
        return editEnable;
    }

    public int getSelectedCount() {
        return 0;
    }

    public void changeSelectState(int clickPos) {
        // clickPos indexes mDatas directly, so callers must pass a data index; the call toggles
        // that one flag.
        boolean isItemChecked = mDatas.get(clickPos).isItemChecked;
        mDatas.get(clickPos).isItemChecked = !isItemChecked;
        notifyDataSetChanged();
    }

    public void selectAllItems() {
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).isItemChecked = true;
        }
        notifyDataSetChanged();
    }

    public void cancelAllSelections() {
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).isItemChecked = false;
        }
        notifyDataSetChanged();
    }


    public List<MultiPbItemInfo> getCheckedItemsList() {
        // Walks mDatas in order, so the result keeps list order; it is empty when nothing is
        // checked.
        LinkedList<MultiPbItemInfo> checkedItems = new LinkedList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isItemChecked)
                checkedItems.add(mDatas.get(i));
        }
        return checkedItems;
    }

}

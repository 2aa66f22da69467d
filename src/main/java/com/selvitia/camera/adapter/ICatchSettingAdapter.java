/*
 * Lists camera setting menu entries in a RecyclerView, all using one row layout. Each entry's name
 * resource becomes the title and its value string the description, which is hidden when empty. The
 * arrow is hidden only for the firmware version entry. Row clicks go to the listener given to the
 * constructor, along with the row's layout position. The current camera and its two property
 * objects are fetched from the camera manager singleton when the adapter is built, so a current
 * camera must exist by then.
 */
package com.selvitia.camera.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitia.camera.R;
import com.selvitia.camera.core.callback.OnCamSettingsClickListener;
import com.selvitia.camera.icatch.AppLog;
import com.selvitia.camera.icatch.Function.BaseProrertys;
import com.selvitia.camera.icatch.MyCamera.CameraManager;
import com.selvitia.camera.icatch.MyCamera.MyCamera;
import com.selvitia.camera.icatch.SdkApi.CameraProperties;
import com.selvitia.camera.icatch.data.entity.SettingMenu;
import com.selvitia.camera.widget.CamSettingItemWidget;

import java.util.List;

public class ICatchSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ICatchSettingAdapter";
    private final List<SettingMenu> menuList;
    private final LayoutInflater mInflater;
    private final Context context;
    private final Handler handler;
    /**
     * Field initializers run before the constructor body, so getCurCamera is called at
     * construction; the next two initializers dereference its result.
     */
    private final MyCamera currCamera = CameraManager.getInstance().getCurCamera();
    private final CameraProperties cameraProperties = currCamera.getCameraProperties();
    private final BaseProrertys baseProrertys = currCamera.getBaseProrertys();
    private OnCamSettingsClickListener mListener;

    public ICatchSettingAdapter(Context context, List<SettingMenu> menuList, Handler handler, OnCamSettingsClickListener listener) {
        this.context = context;
        this.menuList = menuList;
        this.handler = handler;
        this.mInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.view_sjcamcore_settings_normal, parent, false);
        // Every row inflates the same layout; viewType is passed on but the holder ignores it.
        return new ItemViewHolder(view, viewType, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            SettingMenu menu = menuList.get(position);
            AppLog.i(TAG, "name=" + menu.name + "|value=" + menu.value);
            ItemViewHolder itemHolder = (ItemViewHolder) holder;

            // The row widget's switch is not used for these menus, so it is hidden on each bind;
            // recycled rows therefore never show it.
            itemHolder.item.getmSwSwitch().setVisibility(View.GONE);
            itemHolder.item.getmTvTitle().setText(menu.name);
            // TextUtils.isEmpty is true for both null and "", so either case hides the description
            // line and leaves the title alone.
            if (TextUtils.isEmpty(menu.value)) {
                itemHolder.item.getmTvDesc().setVisibility(View.GONE);
            } else {
                itemHolder.item.getmTvDesc().setVisibility(View.VISIBLE);
                itemHolder.item.getmTvDesc().setText(menu.value);
            }

            // menu.name holds a string resource id, so the firmware version row is recognised by
            // comparing ids; only that row drops the arrow.
            if(menu.name == R.string.setting_firmware_version) {
                itemHolder.item.getmMoreArrow().setVisibility(View.GONE);
            } else {
                itemHolder.item.getmMoreArrow().setVisibility(View.VISIBLE);
            }


        }
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        CamSettingItemWidget item;

        public ItemViewHolder(@NonNull View itemView, int intItem, OnCamSettingsClickListener mListener) {
            super(itemView);

            item = itemView.findViewById(R.id.cw_item);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("=============");
                    if (mListener != null) {
                        // The layout position is the row index on screen, which matches the
                        // menuList index while the list is not changing.
                        mListener.onCamSettingsClick(getLayoutPosition());
                    }
                }
            });
        }
    }
}

/*
 * Shows one labelled icon per camera mode category in a RecyclerView. onBindViewHolder maps each
 * model's mode to a selector drawable placed above the text and a label taken from a fixed index
 * of a string array. It copies the model's selected flag onto the text view so the selector shows
 * the current mode. Tapping an item asks the attached RecyclerView to smooth-scroll to it, using
 * the recycler reference captured in onAttachedToRecyclerView. setModels replaces the list without
 * calling notifyDataSetChanged itself.
 */
package com.selvitia.camera.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitia.camera.R;
import com.selvitia.camera.allwinner.AllwinnerCamera.ACamMode;
import com.selvitia.camera.amba.add.CameraModelCategory;
import com.selvitia.camera.amba.add.IActionClickCallBack;

import java.util.List;

public class AllWinCamModelPickerAdapter extends RecyclerView.Adapter<AllWinCamModelPickerAdapter.ViewHolder> {

    private Context mContext;
    private List<CameraModelCategory> models;
    /**
     * Set in onAttachedToRecyclerView and read by the view holder's click handler, so it stays
     * null until the adapter is attached to a RecyclerView.
     */
    private RecyclerView parentRecycler;
    private IActionClickCallBack clickCallBack;

    public AllWinCamModelPickerAdapter(Context context, List<CameraModelCategory> cameraModels) {
        mContext = context;
        models = cameraModels;
    }

    /**
     * Only swaps the list reference; no notify call is made here, so rows already on screen keep
     * their old content until the caller notifies the adapter.
     */
    public void setModels(List<CameraModelCategory> models) {
        this.models = models;
    }

    public List<CameraModelCategory> getModels() {
        return models;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.parentRecycler = recyclerView;
    }

    public void setClickCallBack(IActionClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * Inner (non-static) class so the click handler can reach parentRecycler of the owning
     * adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.action_model);
            textView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only scrolls the tapped item into view; the models' selected flags are not changed
            // here.
            parentRecycler.smoothScrollToPosition(getAdapterPosition());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cam_model, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A mode that matches no branch below leaves drawable null, which clears the top icon, and
        // sets no text for that row.
        CameraModelCategory model = models.get(position);
        Drawable drawable = null;
        // Each branch pairs a selector drawable with a fixed index into one of two string arrays,
        // so these indices must stay in step with the array resources.
        if (model.getModel() == ACamMode.NORMAL_RECORDE) {
            drawable = ContextCompat.getDrawable(this.mContext, R.drawable.cam_normal_record_selector);
            holder.textView.setText(this.mContext.getResources().getStringArray(R.array.sj8_quick_image)[0]);
        } else if (model.getModel() == ACamMode.AUTO_TIME_RECORDE) {
            drawable = ContextCompat.getDrawable(this.mContext, R.drawable.cam_model_video_lapse_selector);
            holder.textView.setText(this.mContext.getResources().getStringArray(R.array.allwin_model)[4]);
        } else if (model.getModel() == ACamMode.SLOW_RECORDE) {
            drawable = ContextCompat.getDrawable(this.mContext, R.drawable.cam_model_slow_rec_selector);
            holder.textView.setText(this.mContext.getResources().getStringArray(R.array.sj8_quick_image)[3]);
        } else if (model.getModel() == ACamMode.LOOP_RECORDE) {
            drawable = ContextCompat.getDrawable(this.mContext, R.drawable.cam_model_video_photo_selector);
            holder.textView.setText(this.mContext.getResources().getStringArray(R.array.allwin_model)[0]);
        } else if (model.getModel() == ACamMode.NOTION_CAPTURE) {
            drawable = ContextCompat.getDrawable(this.mContext, R.drawable.cam_model_capture_shoot_selector);
            holder.textView.setText(this.mContext.getResources().getStringArray(R.array.allwin_model)[1]);
        } else if (model.getModel() == ACamMode.NORMAL_CAPTURE) {
            drawable = ContextCompat.getDrawable(this.mContext, R.drawable.cam_model_capture_selector);
            holder.textView.setText(this.mContext.getResources().getStringArray(R.array.sj8_quick_image)[4]);
        } else if (model.getModel() == ACamMode.AUTO_TIME_CAPTURE) {
            drawable = ContextCompat.getDrawable(this.mContext, R.drawable.cam_model_capture_auto_selector);
            holder.textView.setText(this.mContext.getResources().getStringArray(R.array.allwin_model)[2]);
        } else if (model.getModel() == ACamMode.TIME_CAPTURE) {
            drawable = ContextCompat.getDrawable(this.mContext, R.drawable.cam_model_capture_timelapse_selector);
            holder.textView.setText(this.mContext.getResources().getStringArray(R.array.allwin_model)[3]);
        }
        if (drawable != null) {
            // setCompoundDrawables draws with whatever bounds the drawable already has, so bounds
            // are set here to its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        // The icon goes in the top slot, above the label; passing null for the other slots leaves
        // them empty.
        holder.textView.setCompoundDrawables(null, drawable, null, null);
        // The selected state drives the selector drawables, so the current mode is shown
        // highlighted.
        holder.textView.setSelected(model.isSelected());
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

}

/*
 * Shows a checkable list of camera items. convert sets each title's colour and check icon from the
 * item's checked flag, and stores the row position in the root view's id. The adapter itself is
 * the one click listener for all rows. onClick reads that id back and reports it to the callback,
 * together with the constant 2 and the flag set through setFlag.
 */
package com.selvitia.camera.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.selvitia.camera.R;
import com.selvitia.camera.amba.add.CamItemBean;
import com.selvitia.camera.amba.add.IActionClickCallBack;
import com.selvitia.camera.amba.add.commonadapter.CommonAdapter;
import com.selvitia.camera.amba.add.commonadapter.ViewHolder;
import com.selvitia.camera.widget.autofittextview.AutofitTextView;

import java.util.List;

public class ItemSettingAdapter2 extends CommonAdapter<CamItemBean> implements View.OnClickListener {

    private IActionClickCallBack clickCallBack;
    private int mFlag;

    public void setClickCallBack(IActionClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public void setFlag(int flag) {
        mFlag = flag;
    }

    public ItemSettingAdapter2(Context context, int layoutId, List<CamItemBean> datas) {
        super(context, layoutId, datas);
    }

    public ItemSettingAdapter2(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CamItemBean camItemBean) {
        AutofitTextView textView = (AutofitTextView) holder.getView(R.id.tv_text);
        textView.setText(camItemBean.getTitle());
        textView.setTextColor(camItemBean.isChecked() ? ContextCompat.getColor(mContext, R.color.color_cam_selected) : ContextCompat.getColor(mContext, R.color.white));
        ImageView iv_checked = (ImageView) holder.getView(R.id.iv_checked);
        iv_checked.setImageResource(camItemBean.isChecked() ? R.mipmap.ic_item_checked : R.mipmap.ic_item_unchekced);
        View root_view = holder.getView(R.id.rootview);
        // Overwriting the view id with the item position lets the single shared onClick tell rows
        // apart.
        root_view.setId(holder.getItemPosition());
        root_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (clickCallBack != null) {
            // The second argument is the position stored in convert; for example, tapping the
            // third row reports index 2.
            clickCallBack.onActionClick(2, v.getId(), mFlag);
        }
    }
}

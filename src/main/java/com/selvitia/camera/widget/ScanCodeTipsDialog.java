/*
 * A centered XPopup dialog with one confirm button; confirming stores a flag, closes the dialog
 * and then calls the optional listener.
 */
package com.selvitia.camera.widget;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.selvitia.camera.R;
import com.selvitia.camera.utils.PreferencesUtils;

/**
 * Explains scanning the camera's QR code. Once confirmed it is not shown again.
 */
public class ScanCodeTipsDialog extends CenterPopupView {
    private OnConfirmListener onConfirmListener;

    public ScanCodeTipsDialog(Context context) {
        super(context);
    }

    /**
     * Returns this so the setup can be chained.
     */
    public ScanCodeTipsDialog setOnConfirmListener(OnConfirmListener listener) {
        onConfirmListener = listener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_scan_tips;
    }

    @Override
    protected void onCreate() {
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // The flag is saved before dismissing, so it is written even if the listener throws.
            PreferencesUtils.putBoolean(getContext(), "SHOW_SCAN_TIPS", true);
            dismiss();
            // The listener runs only after dismiss has been called.
            if (onConfirmListener != null) onConfirmListener.onConfirm();
        });
    }
}

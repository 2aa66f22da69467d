/*
 * Stand-in for the popup library (not served here): the builder that sets a popup's options and
 * hands the popup back to be shown.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        /**
         * The stand-in's popups can't be dragged, so this changes nothing.
         */
        public Builder enableDrag(boolean enable) {
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.setDismissOptions(dismissOnBackPressed, dismissOnTouchOutside);
            return popup;
        }
    }
}

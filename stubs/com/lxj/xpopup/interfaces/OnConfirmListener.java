/*
 * Stand-in for the popup library (not served here): the confirm button of a popup.
 */
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}

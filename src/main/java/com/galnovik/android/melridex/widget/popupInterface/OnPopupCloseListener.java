package com.galnovik.android.melridex.widget.popupInterface;

/** Hears that a popup was closed by its cancel button. */
public interface OnPopupCloseListener {
    void onClose();
}

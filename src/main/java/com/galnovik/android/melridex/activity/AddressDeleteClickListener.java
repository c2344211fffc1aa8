/*
 * Handles the two buttons of a confirm-delete popup for one saved server address. Either button
 * hides the popup, and only the OK button then asks the owning server-list activity to delete the
 * address it was given at construction.
 */
package com.galnovik.android.melridex.activity;

import android.view.View;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.widget.AlterPopupDialog;

/**
 * 确认删除服务器地址的点击监听
 */
class AddressDeleteClickListener implements View.OnClickListener
{

    private final AlterPopupDialog popupDialog;

    private final String address;

    final LoginChooseSeerverActivity activity;

    AddressDeleteClickListener(LoginChooseSeerverActivity activity, AlterPopupDialog popupDialog, String address)
    {
        this.activity = activity;
        this.popupDialog = popupDialog;
        this.address = address;
    }

    /**
     * On click.
     * 
     * @param view the clicked view
     */
    @Override
    public void onClick(View view)
    {

        // Clicks from any other view are ignored, and the popup stays open.
        if (view.getId() == R.id.lw_btn_ok)
        {
            // 关闭悬浮提示框
            popupDialog.hide();
            activity.deleteAddr(address);
        }
        else if (view.getId() == R.id.lw_btn_quit)
        {
            // 关闭悬浮提示框
            popupDialog.hide();
        }
    }

}

/*
 * Handles a tap on a car row's delete icon by opening a confirmation dialog whose confirm action
 * unbinds the car at the captured position. It also records that position in the hosting activity,
 * which must be a CarListActivity for the cast to succeed.
 */
package com.ixlavik.intelligenceportal.adapter3;

import android.view.View;

import com.ixlavik.intelligenceportal.activity.my.traffic.CarListActivity;
import com.ixlavik.intelligenceportal.components.ConfirmTipDialog;

final class DriverCarDeleteListener implements View.OnClickListener {
    final DriverCarAdapter adapter;
    final int pos;

    DriverCarDeleteListener(DriverCarAdapter adater, int pos) {
        this.adapter = adater;
        this.pos = pos;
    }

    @Override
    public final void onClick(View view) {
        ConfirmTipDialog dialog = ConfirmTipDialog.newInstance("确认", "是否确认删除该帐号",
                "取消", "确定");
        // The binding id is read from the adapter's list at tap time and fixed into the callback,
        // so later list changes do not alter which car is unbound.
        dialog.setConfirmListener(new DriverCarUnbindCallback(adapter, adapter.driverCars.get(pos).getId()));
        dialog.show(adapter.activity.getSupportFragmentManager(), "tag");
        //记录用户单击的是解绑的哪一个元素
        ((CarListActivity) adapter.activity).setChooseIndex(pos);
    }
}

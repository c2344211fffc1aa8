/*
 * Handles a tap on a water account's delete control by showing a confirmation dialog. Confirming
 * runs WaterDeleteConfirmCallback, which reads this listener's adapter and position, so both
 * fields must stay package-visible.
 */
package com.ixlavik.intelligenceportal.family.water;

import android.view.View;

import com.ixlavik.intelligenceportal.components.ConfirmTipDialog;

/**
 * 删除指定的水卡
 */
final class WaterDeleteListener implements View.OnClickListener {
    final WaterAccountAdapter adapter;
    final int position;

    WaterDeleteListener(WaterAccountAdapter waterAccountAdapter, int i) {
        this.adapter = waterAccountAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        ConfirmTipDialog dialog = ConfirmTipDialog.newInstance("确认",
                "是否确认删除该帐号", "取消", "确定");
        dialog.setConfirmListener(new WaterDeleteConfirmCallback(this));
        dialog.show(adapter.activity.getSupportFragmentManager(), "tag");
    }
}

/*
 * Opens NewWaterBindActivity in edit mode for the water account at the captured position. It
 * passes the flag "water_edit", the adapter's key as "familyid" and the account as "account".
 */
package com.ixlavik.intelligenceportal.family.water;

import android.content.Intent;
import android.view.View;

import com.ixlavik.intelligenceportal.activity.family.fee.water.NewWaterBindActivity;

/**
 * 编辑水卡的监听器
 */
final class WaterEditListener implements View.OnClickListener {
    final WaterAccountAdapter adapter;
    final int position;

    WaterEditListener(WaterAccountAdapter waterAccountAdapter, int i) {
        this.adapter = waterAccountAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity, NewWaterBindActivity.class);
        intent.putExtra("water_oper", "water_edit");
        intent.putExtra("familyid", this.adapter.key);
        // The account is read from the list at tap time, so the captured position must still be in
        // range if the list changed after binding.
        intent.putExtra("account", (this.adapter.waters.get(this.position)).getAccount());
        this.adapter.activity.startActivity(intent);
    }
}

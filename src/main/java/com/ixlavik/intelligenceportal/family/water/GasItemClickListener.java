/*
 * Handles taps in one gas account row, branching on the tapped view's id. A tap on the row body in
 * mode 0 opens either the account screen or the rebind screen, depending on the item's delete
 * flag, and stores account values in PortalDisplayUtils first. The edit icon always opens the
 * rebind screen. The delete icon opens a confirmation dialog and leaves the actual request to
 * DeleteRequestListener.
 */
package com.ixlavik.intelligenceportal.family.water;

import android.content.Intent;
import android.view.View;

import com.ixlavik.intelligenceportal.activity.family.fee.gas.NewGasActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.gas.NewGasBindActivity;
import com.ixlavik.intelligenceportal.components.ConfirmTipDialog;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.io.Serializable;

/* package */final class GasItemClickListener implements View.OnClickListener {
    final GasAccountAdapter adapter;
    final int position;

    GasItemClickListener(GasAccountAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gas_list:
                // Taps on the row body are ignored in modes 1 and 2, where only the icons act.
                if (adapter.mode != 0) {
                    return;
                }
                Intent pushIntent = null;
                String delFlag = adapter.gasItems.get(position).getDelFlag();
                // A flag of "0" opens NewGasActivity with the whole item; a flag of "2" opens
                // NewGasBindActivity with ispasswordchanged set to true. Any other flag value
                // opens nothing.
                if (delFlag.equals("0")) {
                    pushIntent = new Intent(adapter.activity, NewGasActivity.class);
                    pushIntent.putExtra("gasitem", (Serializable) adapter.gasItems.get(position));
                    // These setters run before startActivity, so the values are stored before the
                    // new screen is launched. For flag "0" the id, binding account and binding
                    // password go to setAccountId, setAppToken and setDeviceId in that order.
                    PortalDisplayUtils.setAccountId(adapter.gasItems.get(position).getId());
                    PortalDisplayUtils.setAppToken(adapter.gasItems.get(position).getBandingAccount());
                    PortalDisplayUtils.setDeviceId(adapter.gasItems.get(position).getBandingPassword());
                    adapter.activity.startActivity(pushIntent);

                } else if (delFlag.equals("2")) {
                    pushIntent = new Intent(adapter.activity, NewGasBindActivity.class);
                    pushIntent.putExtra("familyid", adapter.gasItems.get(position).getFamilyId());
                    pushIntent.putExtra("ispasswordchanged", true);
                    PortalDisplayUtils.setAppToken(adapter.gasItems.get(position).getBandingAccount());
                    PortalDisplayUtils.setDeviceId(adapter.gasItems.get(position).getBandingPassword());
                    adapter.activity.startActivity(pushIntent);
                }

                break;
            case R.id.gas_edit:
                // Unlike the flag "2" branch, this path passes only the binding account to
                // setAppToken and does not call setDeviceId.
                Intent editIntent = new Intent(adapter.activity, NewGasBindActivity.class);
                editIntent.putExtra("familyid", adapter.gasItems.get(position).getFamilyId());
                editIntent.putExtra("ispasswordchanged", true);
                PortalDisplayUtils.setAppToken(adapter.gasItems.get(position).getBandingAccount());
                adapter.activity.startActivity(editIntent);
                break;
            case R.id.gas_delete:
                ConfirmTipDialog dialogtip = ConfirmTipDialog.newInstance("提示",
                        "是否确认删除？", "取 消", adapter.activity.getResources().getString(R.string.exit_ok));
                dialogtip.show(adapter.activity.getSupportFragmentManager(), "");
                // The DeleteRequestListener set as the confirm listener carries this row's
                // position through to the delete request.
                dialogtip.setConfirmListener(new DeleteRequestListener(adapter, position));
                break;
            default:
                break;
        }

    }
}

/*
 * Opens BloodMattersActivity from the owning adapter's context. It takes no entity, so every row
 * opens the same screen.
 */
package com.ixlavik.intelligenceportal.blood.list;

import android.content.Intent;
import android.view.View;

import com.ixlavik.intelligenceportal.activity.city.blood.BloodMattersActivity;

final class MattersClickListener implements View.OnClickListener {
    final BloodBankAdapter owner;

    MattersClickListener(BloodBankAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, BloodMattersActivity.class);
        owner.context.startActivity(intent);
    }
}

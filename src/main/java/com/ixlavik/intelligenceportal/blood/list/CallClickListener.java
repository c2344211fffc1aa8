/*
 * Places a call to the phone number of one blood bank entry when its phone area is tapped,
 * starting the call through the owning adapter's context.
 */
package com.ixlavik.intelligenceportal.blood.list;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.model.city.blood.BloodBankEntity;

final class CallClickListener implements View.OnClickListener {
    final BloodBankAdapter owner;
    final BloodBankEntity entity;

    CallClickListener(BloodBankAdapter owner, BloodBankEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        UserPrefs.leavingForOtherApp = true;
        // ACTION_CALL places the call at once instead of showing the dialer, and it needs the
        // CALL_PHONE permission. The number is appended to "tel:" exactly as the entity returns
        // it.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + entity.getPhone()));
        owner.context.startActivity(intent);
    }
}

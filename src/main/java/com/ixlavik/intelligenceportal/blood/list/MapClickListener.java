/*
 * Opens BloodAgencyPointerActivity for one blood bank entry, passing its latitude, longitude,
 * location text and phone as intent extras under those four key names.
 */
package com.ixlavik.intelligenceportal.blood.list;

import android.content.Intent;
import android.view.View;

import com.ixlavik.intelligenceportal.activity.city.blood.BloodAgencyPointerActivity;
import com.ixlavik.intelligenceportal.model.city.blood.BloodBankEntity;

final class MapClickListener implements View.OnClickListener {
    final BloodBankAdapter owner;
    final BloodBankEntity entity;

    MapClickListener(BloodBankAdapter owner, BloodBankEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, BloodAgencyPointerActivity.class);

        // putExtra chooses its overload from each getter's return type, so a reader must use the
        // matching get...Extra method for the value to come back.
        intent.putExtra("latitude", entity.getLatitude());
        intent.putExtra("longitude", entity.getLongitude());
        intent.putExtra("location", entity.getLocation());
        intent.putExtra("phone", entity.getPhone());
        owner.context.startActivity(intent);
    }
}

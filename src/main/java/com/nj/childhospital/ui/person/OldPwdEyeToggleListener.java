package com.nj.childhospital.ui.person;

import android.text.InputType;
import android.widget.CompoundButton;

/**
 * Hides the password while the toggle is on.
 */
final class OldPwdEyeToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ChangePassWordActivity activity;

    OldPwdEyeToggleListener(ChangePassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked
                ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
    }
}

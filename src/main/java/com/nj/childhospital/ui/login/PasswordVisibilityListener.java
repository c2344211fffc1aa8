package com.nj.childhospital.ui.login;

import android.text.InputType;
import android.widget.CompoundButton;

/**
 * Shows the password while the eye is on.
 */
final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final ForgetPasswordActivity activity;

    PasswordVisibilityListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
    }
}

package com.nj.childhospital.ui.login;

import android.text.InputType;
import android.widget.CompoundButton;

/**
 * Shows the password while the eye is on.
 */
final class RegisterVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterActivity activity;

    RegisterVisibilityListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
    }
}

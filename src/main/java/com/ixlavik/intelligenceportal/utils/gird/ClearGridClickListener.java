/*
 * Click handler that turns the gesture lock off by writing "0" to the isGrid and VerifyType
 * settings, then closing the owning SetGirdPasswordActivity.
 */
package com.ixlavik.intelligenceportal.utils.gird;

import android.content.Context;
import android.view.View;

import com.ixlavik.intelligenceportal.utils.SettingsPrefs;

final class ClearGridClickListener implements View.OnClickListener {

    final SetGirdPasswordActivity activity;

    ClearGridClickListener(SetGirdPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // GridIntentRouter only runs its gesture checks when isGrid is "1", so after this it opens
        // NewMainActivity directly.
        SettingsPrefs.putSetting((Context) this.activity, "isGrid", (Object) "0");
        SettingsPrefs.putSetting((Context) this.activity, "VerifyType", (Object) "0");
        this.activity.finish();
    }

}

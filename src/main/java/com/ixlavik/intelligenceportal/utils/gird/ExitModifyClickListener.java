/*
 * Click handler for leaving gesture-password modification. It writes a module record for
 * "modifyGesture" with false as the first argument through RecordManager, then finishes the
 * activity without saving a pattern.
 */
package com.ixlavik.intelligenceportal.utils.gird;

import android.view.View;

import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;

final class ExitModifyClickListener implements View.OnClickListener {

    final SetGirdPasswordActivity activity;

    ExitModifyClickListener(SetGirdPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RecordManager.getInstance(this.activity).addModuleInOrOut(false, "", "modifyGesture", "退出修改手势密码");
        this.activity.finish();
    }

}

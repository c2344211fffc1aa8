/*
 * Click target of the login link in MoreGridAdapter's tip cell; it opens login through LoginUtils
 * with the adapter's activity.
 */
package com.ixlavik.more;

import android.view.View;

import com.ixlavik.intelligenceportal.model.login.LoginUtils;

final class LoginClickListener implements View.OnClickListener {
    final MoreGridAdapter adapter;

    LoginClickListener(MoreGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View widget) {
        LoginUtils.loginIntent(adapter.activity);
    }
}

package com.galnovik.android.melridex.activity.base;

import android.app.ListActivity;

/** The base of the cloud screens that are one list. */
public class BaseListActivity extends ListActivity {
}

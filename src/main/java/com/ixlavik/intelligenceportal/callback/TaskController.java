/*
 * Callback interface whose single method is handed an AsyncTask by the caller.
 */
package com.ixlavik.intelligenceportal.callback;

import android.os.AsyncTask;

public abstract interface TaskController
{
  public abstract void getControlcurrentThread(AsyncTask asyncTask);
}

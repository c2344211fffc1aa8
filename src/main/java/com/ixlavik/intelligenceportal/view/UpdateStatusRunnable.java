/*
 * Finishes a refresh of a RefreshableScrollContent. It shows a success or failure message, hides
 * the loading view and sets the content's status to 3. It then stores the current time under a
 * per-content preference key and starts a new RefreshTask.
 */
package com.ixlavik.intelligenceportal.view;

import com.ixlavik.intelligenceportal.view.RefreshableScrollContent.RefreshTask;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 更新刷新的状态内容
 * 
 */
final class UpdateStatusRunnable implements Runnable
{

    final boolean success;

    final RefreshableScrollContent content;

    UpdateStatusRunnable(RefreshableScrollContent content, boolean success)
    {
        this.content = content;
        this.success = success;
    }

    @Override
    public void run()
    {
        // 根据结果获取不同的提示信息
        String resultMsg = success ? content.getResources().getString(R.string.update_success) : content.getResources().getString(R.string.update_fail);

        content.statusText.setText(resultMsg);
        content.loadingView.setVisibility(View.INVISIBLE);

        content.status = 3;
        SharedPreferences.Editor editor = content.preferences.edit();
        // The key joins "updated_at" with the content id, so id 7 writes "updated_at7"; commit
        // writes synchronously.
        editor.putLong("updated_at" + content.contentId, System.currentTimeMillis()).commit();

        RefreshableScrollContent.RefreshTask task = content.new RefreshTask();
        Void[] params = new Void[0];
        // When the task is an AsyncTask, it is started through the instrumentation helper's
        // execute; otherwise its own execute is called with the same empty parameter array.
        if (!(task instanceof AsyncTask))
        {
            task.execute(params);
        }
        else
        {
            AsyncTaskInstrumentation.execute((AsyncTask) task, params);
        }
    }

}

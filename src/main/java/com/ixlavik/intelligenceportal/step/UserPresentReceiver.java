/*
 * Broadcast receiver that brings NewMainActivity to the front when it is the top activity of a
 * running task. It scans the tasks from getRunningTasks and, on a match, starts that activity with
 * brought-to-front and new-task flags using the received context. Any exception is printed and
 * swallowed, so the broadcast never fails.
 */
package com.ixlavik.intelligenceportal.step;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;

import java.util.List;

/**
 * 收到广播时，若主界面在运行的任务中，则将其带到前台
 */
public class UserPresentReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            // Used only as the context for the new Intent.
            NewMainActivity activity = NewMainActivity.getInstance();
            System.out.println("----------UserPresentReceiver------" + activity + intent.getAction());
            boolean isAppRunning = false;
            ActivityManager am = (ActivityManager) IpApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE requests every task the API will return; newer platforms limit
            // this list to the caller's own tasks.
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(Integer.MAX_VALUE);
            for (int i = 0; i < list.size(); i++)
            {
                // The task list is fetched again on each iteration, and only each task's top
                // activity class name is compared.
                if (am.getRunningTasks(Integer.MAX_VALUE).get(i).topActivity.getClassName().equals(NewMainActivity.class.getName()))
                {
                    isAppRunning = true;
                    break;
                }
            }
            if (isAppRunning)
            {
                Intent intentNew = new Intent(activity, NewMainActivity.class);
                intentNew.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                // NEW_TASK is needed because the receiver's context is not an Activity.
                intentNew.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentNew);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}

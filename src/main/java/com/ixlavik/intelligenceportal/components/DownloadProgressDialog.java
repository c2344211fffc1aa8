/*
 * An activity shown as a progress window during a download, reached from elsewhere through the
 * static current field. onCreate inflates the layout and stores itself as current; callers then
 * push sizes to updateProgress, which fills a percentage, a bar and a KB detail line. The back
 * button does nothing, and isTopActivity lets callers check whether this screen is in front.
 */
package com.ixlavik.intelligenceportal.components;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

public class DownloadProgressDialog extends BaseActivity {
    /**
     * Until onCreate runs, this holds an instance made with new whose view fields are null, so
     * updateProgress works only after the activity has been created.
     */
    private static DownloadProgressDialog current = new DownloadProgressDialog();
    private ProgressBar progressBar;
    private TextView detailText;
    private TextView percentText;
    private Context context;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updateprogressdialog);
        current = this;
        context = this;
        percentText = (TextView) findViewById(R.id.progress_percent);
        detailText = (TextView) findViewById(R.id.progress_detail);
        progressBar = (ProgressBar) findViewById(com.galnovik.android.melridex.R.id.progress_bar);
    }
    
    
    
    public static DownloadProgressDialog getCurrent() {
        return current;
    }
    
    @Override
    public void onBackPressed() {
        // 不能按返回键
    }
    
    /**
     * 判断该Activity是否在栈顶
     * 
     * @return boolean
     */
    public final boolean isTopActivity() {
        boolean isTop = false;
        try {
            ActivityManager am = (ActivityManager) IpApplication.getInstance().getSystemService(
                    Context.ACTIVITY_SERVICE);
            // The first running task is the one in front; any failure, such as an empty list, is
            // caught and leaves the result false.
            List<RunningTaskInfo> list = am.getRunningTasks(Integer.MAX_VALUE);
            RunningTaskInfo info = list.get(0);
            if (info.topActivity.getClassName().equals(this.getClass().getName())) {
                isTop = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return isTop;
    }
    
    public final void updateProgress(int currentSize, int totalSize) {
        if (totalSize != 0) {
            // Integer division truncates: 150 of 400 gives 15000 / 400 = 37, shown as "37%" with
            // bar progress 37. A totalSize of 0 skips both steps, avoiding a division by zero, yet
            // the detail line is still set, as in "(150KB/400KB)".
            percentText.setText(currentSize * 100 / totalSize + "%");
            progressBar.setProgress(currentSize * 100 / totalSize);
        }
        detailText.setText("(" + currentSize + "KB/" + totalSize + "KB)");
    }
}

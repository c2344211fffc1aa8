/*
 * Singleton helper that starts camera, video and picker screens from whichever Activity was last
 * passed to getInstance, and turns picked media into Details records. The photo branch of
 * uploadComments stores the target file path in LocalNavigation before launching the camera, so
 * getFilePath can read it back once the camera returns. getMedia has two forms: one reads fields
 * from the map ActionDB.getThumbnail returns for a content Uri, the other reads a file on disk.
 * Callers must go through getInstance first so the activity field is set.
 */
package com.galnovik.android.melridex.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.common.app.IpApplication;
import com.galnovik.android.melridex.activity.base.BaseFragmentActivity;
import com.galnovik.android.melridex.common.LocalNavigation;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.util.Utils;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class UploadActivity {
    /**
     * Created lazily and never cleared, so it keeps pointing at the most recently supplied
     * Activity.
     */
    private static UploadActivity _instance;
    private Activity              activity;
    private String                CREATE_FILE_PATH;

    /**
     * Not synchronized; each call replaces the stored activity, so every later method on the
     * shared instance acts on the latest caller.
     */
    public static UploadActivity getInstance(Activity activity) {
        if (_instance == null) {
            _instance = new UploadActivity();
        }
        _instance.setActivity(activity);
        return _instance;
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the path stored by the photo branch of uploadComments rather than a field of this
     * class.
     */
    public String getFilePath() {
        return LocalNavigation.getInstance().getMediaPath();
    }

    /**
     * Looks up the Activity at the top of the first running task by class name through
     * IpApplication; cname stays null when no task is listed.
     */
    public Activity nowRunningActivity() {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);
        String cname = null;
        // getRunningTasks lists the most recent task first, so only the first entry is read.
        if (tasks.iterator().hasNext()) {
            cname = tasks.iterator().next().topActivity.getClassName();
        }
        Activity ca = IpApplication.getInstance().findActivity(cname);
        // For a tab host, the Activity behind the current tab's content view is returned instead
        // of the host.
        if(ca instanceof TabActivity) {
        	ca = (Activity)((TabActivity)ca).getTabHost().getCurrentView().getContext();
        }
        return ca;
    }

    /**
     * The type selects the action: 0 photo capture, 1 video capture, 3 and 4 the folder grid with
     * flags 2001 and 2002, 5 the file browser; any other value, including 2, starts nothing. Each
     * launch uses its own request code so the caller's onActivityResult can tell the results
     * apart.
     */
    public void uploadComments(int type, String currentFilePath) {
        switch (type) {
        case 0:
            // Both capture branches start no intent when Utils.hasNoSdcardSpace returns true.
            if (!Utils.hasNoSdcardSpace(activity)) {
            	// The type test is on the stored activity, but setSpecial is called on the
            	// Activity currently running.
            	if(activity instanceof BaseFragmentActivity) {
            		BaseFragmentActivity a = (BaseFragmentActivity) nowRunningActivity();
                    a.setSpecial(true);
            	}
                // The full path is user SD path + currentFilePath + separator + time-based name +
                // ".jpg".
                String fileName = Utils.toDateName(System.currentTimeMillis()) + ".jpg";
                String f = MelridexContext.mSystemInfo.getUserSdPath() + currentFilePath + File.separator + fileName;
                File file = new File(f);
                // Kept here so the camera's output path can be read back with getFilePath after
                // the result arrives.
                LocalNavigation.getInstance().setMediaPath(file.getAbsolutePath());
                Utils.isExitParent(getFilePath());
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                activity.startActivityForResult(cameraIntent, 2003);
            }
            break;
        case 1:
            if (!Utils.hasNoSdcardSpace(activity)) {
            	if(activity instanceof BaseFragmentActivity) {
            		BaseFragmentActivity a = (BaseFragmentActivity) nowRunningActivity();
                    a.setSpecial(true);
                }
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, MelridexContext.mSystemInfo.getMaxBlock());
                activity.startActivityForResult(intent, 2004);
            }
            break;
        case 3:
        {
            Intent intent = new Intent(activity, GridViewFolderActivity.class);
            intent.putExtra("flag", 2001);
            activity.startActivityForResult(intent, 2001);
        }
        break;
        case 4:
        {
            Intent intent = new Intent(activity, GridViewFolderActivity.class);
            intent.putExtra("flag", 2002);
            activity.startActivityForResult(intent, 2002);
        }
        break;
        case 5:
        {
            Intent i = new Intent(activity, FileBrowserActivity.class);
            activity.startActivityForResult(i, 2000);
        }
        break;
        default:
            break;
        }
    }

    /**
     * Returns null when getThumbnail yields no map. Missing keys leave name, path, icon and
     * thumbnail null and size 0; the name is prefixed with filePath, so an absent name gives e.g.
     * "dir/null". Modify time is set to now, not read from the media.
     */
    public Details getMedia(Uri u, String filePath) {
        Details item = null;
        HashMap<String, Object> hash = ActionDB.getThumbnail(activity, u);
        if (hash != null) {
            String name = null;
            if (hash.containsKey("name")) {
                name = hash.get("name").toString();
            }
            String path = null;
            if (hash.containsKey("path")) {
                path = hash.get("path").toString();
            }
            String icon = null;
            if (hash.containsKey("icon")) {
                icon = (String) hash.get("icon");
            }
            long size = 0;
            if (hash.containsKey("size")) {
                // The size value must be a Long for this unboxing cast.
                size = (Long) hash.get("size");
            }
            String th = null;
            if (hash.containsKey("thumbnail")) {
                th = hash.get("thumbnail").toString();
            }
            name = filePath + File.separator + name;
            item = new Details(name, null);
            item.setIcon(icon);
            item.setFileType(0L);
            item.setNameByPath();
            item.setObjectPath(path);
            item.setSize(size);
            item.setThumbnail(th);

            item.setModifyTime(new Date().getTime());
        }
        return item;
    }

    /**
     * Returns null when path is null or no file exists there. A null syncpath triggers a media
     * store scan of the file first; size comes from the file length and modify time is the current
     * time, not the file's.
     */
    public Details getMedia(String path, String syncpath, String icon) {
        Details rltdetail = null;
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                if (syncpath == null) {
                    Utils.mediaStoreFileScan(activity, file);
                }
                rltdetail = new Details(null, syncpath);
                rltdetail.setIcon(icon);
                rltdetail.setFileType(0L);
                rltdetail.setObjectPath(file.getPath());
                long length = file.length();
                rltdetail.setSize(length);
                rltdetail.setModifyTime(new Date().getTime());
                rltdetail.setNameByUrl();
            }
        }
        return rltdetail;
    }
}

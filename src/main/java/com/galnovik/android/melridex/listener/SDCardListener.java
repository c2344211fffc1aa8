/*
 * Watches one path with FileObserver and starts a backup when a file there has finished being
 * written. Each CLOSE_WRITE event's name is checked against the video and image file-ending arrays
 * from resources. Deletions are only logged and other events are ignored. Events arrive only after
 * startWatching is called on an instance.
 */
package com.galnovik.android.melridex.listener;

import android.os.FileObserver;
import android.util.Log;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.task.images.BackUpTask;
import com.galnovik.android.melridex.util.Utils;

public class SDCardListener extends FileObserver {
	 private static final String TAG = "FileService";
     /**
      * The watched path as given, kept because FileObserver reports event names relative to it;
      * the logs prepend it without adding a separator.
      */
     private String mAbsolutePath;

     /**
      * 单一路径的监听
      * @param path 路径名
      */
     public SDCardListener(String path) {
             super(path);
             mAbsolutePath = path;
     }
     
     /**
             * 单一路径和特定事件代码检测
             * @param path 路径名
             * @param mask  事件掩码
             */
            public SDCardListener (String path , int mask) {
                    // Only events in the mask are delivered. The switch below still acts only on
                    // DELETE and CLOSE_WRITE, so a mask without CLOSE_WRITE never starts a backup.
                    super(path, mask);
                    mAbsolutePath = path;
            }

     /**
      * 获取监听的路径
      * @return 路径名
      */
     public String getPath(){
             return  mAbsolutePath;
     }

     @Override
     public void onEvent(int event, String path) {
             // Masking with ALL_EVENTS drops flag bits such as the directory flag, so such an
             // event still matches its plain case label.
             switch (event & FileObserver.ALL_EVENTS) {
             case FileObserver.DELETE:
                     Log.d(TAG, "event: 文件或目录被删除, path: " + mAbsolutePath + path);
                     break;
             case FileObserver.CLOSE_WRITE:   
                 // A name matching the video endings starts a backup. The image check below is
                 // separate, so a name matching both lists would start BackUpTask twice.
                 if(Utils.checkEndsWithInStringArray(path,MelridexContext.cxt.getResources().getStringArray(R.array.fileEndingVideo))){
                         Log.d(TAG, "event: 视频录制完毕, path: " + mAbsolutePath + path);
                         BackUpTask.exec();
                 }
                 if(Utils.checkEndsWithInStringArray(path,MelridexContext.cxt.getResources().getStringArray(R.array.fileEndingImage))){
                         Log.d(TAG, "event: 文件或目录被创建, path: " + mAbsolutePath + path);
                         BackUpTask.exec();
                 }
                 
                 break;
             default:
                 break;
             }
     }

}

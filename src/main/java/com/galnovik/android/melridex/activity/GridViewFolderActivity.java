/*
 * Lists the device's images or videos grouped into folders and shows them as a two-column grid of
 * ThumbnailFolder entries. The "flag" intent extra selects the header title, the media type, the
 * adapter and the click behaviour. In 2010/2011 a tap toggles a folder's check and the bottom
 * buttons invert the selection or return the checked folder paths. In other modes a tap opens
 * GridViewActivity for that folder, and a RESULT_OK from it is passed straight back to this
 * activity's caller. Modes 2012/2013 keep only files whose folder is listed in the stored backup
 * metadata.
 */
package com.galnovik.android.melridex.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.common.app.MyApplication;
import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseFragmentActivity;
import com.galnovik.android.melridex.adapter.PhotoFolderAdapter;
import com.galnovik.android.melridex.adapter.ThumbnailFolderAdapter;
import com.galnovik.android.melridex.adapter.VideoFolderAdapter;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.model.ThumbnailFolder;
import com.galnovik.android.melridex.util.MLog;
import com.galnovik.android.melridex.util.PathUtils;
import com.galnovik.android.melridex.widget.HeadBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片浏览文件夹
 */
public class GridViewFolderActivity extends BaseFragmentActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

    /**
     * PhotoFolderAdapter for flags 2001, 2010 and 2012, VideoFolderAdapter for every other flag;
     * it holds the check list read by the buttons and the handler.
     */
    ThumbnailFolderAdapter imageAdapter;

    /**
     * Passed to the adapter when it is built, so it has to exist before init() runs.
     */
    Handler mHandler;
    Button allBtn;
    Button uploadBtn;
    /**
     * One entry per folder, in the same order as the grid, so a grid position indexes straight
     * into this list in onItemClick.
     */
    private LinkedList<ThumbnailFolder> bitmaps = null;
    private Integer imgcount = 0;

    public Integer getImgcount() {
        return imgcount;
    }

    /**
     * The "flag" intent extra (default 2001), read again in init() so every method sees the same
     * mode.
     */
    private int flag;
    /**
     * Folder paths from the stored backup metadata; set only for flags 2012/2013 and null
     * otherwise.
     */
    private String[] selectList;
    MyApplication mApplication;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_browser_view);

        HeadBar headbar = (HeadBar) findViewById(R.id.lw_headbar);
        // This local copy only picks the title; flags other than these four keep the layout's own
        // title.
        Integer flag = getIntent().getIntExtra("flag", 2001);
        if (flag == 2001) {
            headbar.getCenterTitleView().setText("选择需要备份的相册");
        } else if (flag == 2002) {
            headbar.getCenterTitleView().setText("选择需要备份的视频");
        } else if (flag == 2010) {
            headbar.getCenterTitleView().setText("选择自动备份的相册");
        } else if (flag == 2011) {
            headbar.getCenterTitleView().setText("选择自动备份的视频");
        }
        // Must come before init(), which hands mHandler to the adapter.
        initHandler();
        init();
    }

    private void init() {
        mApplication = MelridexContext.application;
        mApplication.setCurActivity(this);
        mApplication.showSuccessIcon();

        flag = getIntent().getIntExtra("flag", 2001);
        // The bottom buttons exist only in the auto-backup modes; elsewhere allBtn and uploadBtn
        // stay null, so code that touches them checks the flag or checks for null first.
        if (flag == 2010 || flag == 2011) {

            LinearLayout bt_view = (LinearLayout) findViewById(R.id.btn_view);
            bt_view.setVisibility(View.VISIBLE);
            allBtn = (Button) bt_view.findViewById(R.id.bt_ok);
            allBtn.setOnClickListener(this);
            uploadBtn = (Button) bt_view.findViewById(R.id.bt_cancel);
            uploadBtn.setOnClickListener(this);
        }

        bitmaps = new LinkedList<ThumbnailFolder>();
        String sd = Environment.getExternalStorageDirectory() + "/";
        String backupInfo = null;
        // Only 2012 reads album metadata and only 2013 reads video metadata; in other modes
        // selectList stays null and no file is filtered out.
        if (flag == 2012) {
            backupInfo = ActionDB.getBackUpMeta(this, "album");
        } else if (flag == 2013) {
            backupInfo = ActionDB.getBackUpMeta(this, "video");
        }
        if (backupInfo != null) {
            // A value such as "/sdcard/DCIM/Camera,/sdcard/Pictures" gives two folder paths, which
            // chooseBackUpItem compares ignoring case.
            selectList = backupInfo.split(",");
        }
        // Runs after selectList is set, because chooseBackUpItem filters rows against it while the
        // cursor is read.
        getThumbnailsPhotosInfo();
        GridView gridview = (GridView) findViewById(R.id.view_photos);

        if (flag == 2001 || flag == 2010 || flag == 2012) {
            imageAdapter = new PhotoFolderAdapter(this, bitmaps, flag, mHandler);
        } else {
            imageAdapter = new VideoFolderAdapter(this, bitmaps, flag, mHandler);
        }
        gridview.setAdapter(imageAdapter);
        gridview.setOnItemClickListener(this);
        gridview.setNumColumns(2);
    }

    /**
     * Queries the media store, groups rows with getAlbumsInfo, then turns each non-empty group
     * into a ThumbnailFolder in bitmaps. Flags 2002, 2011 and 2013 query videos; all others query
     * images.
     */
    private void getThumbnailsPhotosInfo() {
        Cursor cursor = null;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        if (flag == 2002 || flag == 2013 || flag == 2011) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        HashMap<String, LinkedList<String>> albums = new HashMap<String, LinkedList<String>>();
        try {
            cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                albums = getAlbumsInfo(cursor);
            }
        } catch (Exception ex) {
            // If the query throws, albums stays empty and the grid shows no folders.
            MLog.d(getClass().getSimpleName(), "no no_sdcard");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // HashMap order is unspecified, so the folders after any camera entries come in no fixed
        // order.
        Iterator<String> it = albums.keySet().iterator();
        while (it.hasNext()) {
            String name = it.next();
            LinkedList<String> photos = albums.get(name);
            if (photos != null && photos.size() > 0) {
                ThumbnailFolder tf = new ThumbnailFolder();
                // Keys look like "Camera|123"; the display name is the part before "|", here
                // "Camera".
                tf.displayName = name.split("\\|")[0];
                tf.picturecount = String.valueOf(photos.size());
                // Entries are "id::path". For "5::/sdcard/DCIM/Camera/a.jpg", tmp[1] is the full
                // path and tf.path becomes "/sdcard/DCIM/Camera".
                String[] tmp = photos.get(0).split("::");
                tmp = photos.get(0).split("::");
                String path = tmp[1];
                String file = path.substring(path.lastIndexOf("/") + 1);
                tf.path = path.substring(0, path.lastIndexOf("/"));
                // Four empty slots; nothing in this class fills them.
                tf.icon = new Bitmap[4];

                List<String> list = new ArrayList<String>(1);
                for (String ph : photos) {
                    list.add(ph);
                }
                // Every "id::path" entry of the folder, sent as the "data" array to
                // GridViewActivity.
                tf.tag = list;
                String cameraPath = Environment.getExternalStorageDirectory() + File.separator + "dcim/camera";

                // 相机目录排在最前
                if (cameraPath.startsWith(tf.path.toLowerCase())) {
                    // A match is a prefix test on the lowercased folder path, so a parent such as
                    // ".../dcim" also matches; each match is inserted at index 0, so the last one
                    // found ends up first.
                    bitmaps.add(0, tf);
                } else {
                    bitmaps.add(tf);
                }
            }
        }
    }


    /**
     * Returns true for every file unless the flag is 2012 or 2013. In those modes it is true only
     * when the file's parent path equals a selectList entry ignoring case, and false when
     * selectList is null.
     */
    private boolean chooseBackUpItem(String photoPath) {
        boolean bl = true;
        if (flag == 2012 || flag == 2013) {
            String path = PathUtils.getParentPath(photoPath);
            bl = false;
            if (selectList != null) {
                for (String backUpPath : selectList) {
                    if (path.equalsIgnoreCase(backUpPath)) {
                        return true;
                    }
                }
            }
        }
        return bl;
    }

    /**
     * Builds a map from "displayName|bucketId" to the "id::path" entries in cursor order. The
     * Images column names are also used for video rows, which carry the same media-store column
     * names.
     */
    private HashMap<String, LinkedList<String>> getAlbumsInfo(Cursor cursor) {
        HashMap<String, LinkedList<String>> hm = new HashMap<String, LinkedList<String>>();
        if (cursor.moveToFirst()) {
            do {

                int photoIDIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int photoPathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int photoNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int bucketIDIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);

                int photoID = cursor.getInt(photoIDIndex);
                String photoPath = cursor.getString(photoPathIndex);
                String photoName = cursor.getString(photoNameIndex);
                String thumbnailID = cursor.getString(bucketIDIndex);
                // file has been delete
                if (photoPath == null || !new File(photoPath).exists()) {
                    // Inside do/while, continue still goes through moveToNext(), so skipped rows
                    // do not stop the loop.
                    continue;
                }
                //No check item
                if (!chooseBackUpItem(photoPath)) {
                    continue;
                }
                int tmpCount = 0;
                // Adding the bucket id keeps two folders with the same display name apart.
                String key = photoName + "|" + thumbnailID;
                LinkedList<String> childAlbum = null;
                if (hm.containsKey(key)) {
                    // Removing and putting back leaves the map as before with one more entry
                    // appended to that folder's list.
                    childAlbum = hm.remove(key);
                    childAlbum.add(photoID + "::" + photoPath);
                    hm.put(key, childAlbum);
                } else {
                    childAlbum = new LinkedList<String>();
                    childAlbum.add(photoID + "::" + photoPath);
                    hm.put(key, childAlbum);
                }
                tmpCount = hm.get(key).size();
            } while (cursor.moveToNext());
        }
        return hm;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In the selection modes a tap only toggles the check and refreshes both button labels;
        // the count comes from the adapter's check list.
        if (flag == 2010 || flag == 2011) {
            imageAdapter.checked(position);
            String text = String.format(getString(R.string.upload_multi), imageAdapter.getCheckList().size());
            uploadBtn.setText(text);
            allBtn.setText(getString(R.string.upload_invert));
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, GridViewActivity.class);
        // Sends the folder path, the current flag and all of the folder's entries; request code 0.
        intent.putExtra("path", bitmaps.get(position).path);
        intent.putExtra("flag", flag);
        List<String> list = bitmaps.get(position).tag;

        intent.putExtra("data", list.toArray(new String[list.size()]));
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK result closes this screen and is
        // forwarded unchanged.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_ok:
                // bt_ok inverts every item's check across all adapter positions; bt_cancel returns
                // the selection.
                imageAdapter.invertChecked(imageAdapter.getCount());
                String text = String.format(getString(R.string.upload_multi), imageAdapter.getCheckList().size());
                uploadBtn.setText(text);
                allBtn.setText(getString(R.string.upload_invert));
                break;
            case R.id.bt_cancel: {
                List<String> selectItem = new ArrayList<String>();
                // Returns the path of each checked folder as the "data" array; with nothing
                // checked the array is empty.
                for (int id : imageAdapter.getCheckList().keySet()) {
                    selectItem.add(imageAdapter.getCheckList().get(id).path);
                }
                Intent intent = new Intent();
                intent.putExtra("data", selectItem.toArray(new String[selectItem.size()]));
                GridViewFolderActivity.this.setResult(RESULT_OK, intent);
                GridViewFolderActivity.this.finish();
                break;
            }
            default:
                break;
        }
    }

    private void initHandler(){
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // Message 0 comes through the handler given to the adapter; the labels change only
                // when something is checked and the buttons exist (flags 2010/2011).
                switch (message.what) {
                    case 0:
                        if (imageAdapter.getCheckList().size() != 0) {
                            String text = String.format(getString(R.string.upload_multi), imageAdapter.getCheckList().size());
                            if (uploadBtn != null) {
                                uploadBtn.setText(text);
                                allBtn.setText(getString(R.string.upload_invert));
                            }
                        }
                        break;
                }
            }
        };
    }
}

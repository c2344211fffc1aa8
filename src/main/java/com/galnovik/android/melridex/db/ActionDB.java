package com.galnovik.android.melridex.db;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.galnovik.android.melridex.common.MelridexConst;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.util.ThumbnailUtil;
import com.galnovik.android.melridex.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The screens' way into the local database (EboxDB) and the media store: one call per action,
 * each naming the context it runs in.
 */
public class ActionDB {

    private static EboxDB db(Context context) {
        return EboxDB.getInstance(context);
    }

    // ---- account, configs and servers ----------------------------------------------------

    public static HashMap<String, Object> getAccounts(Context context) {
        return db(context).getAccount();
    }

    public static boolean updateAccountToken(Context context) {
        return db(context).updateAccountToken();
    }

    public static boolean updateNotifyInfoConfigs(Context context, int notify) {
        return db(context).updateConfigs(0, -1, -1, notify, -1, -1, null, null, null, -1);
    }

    public static HashMap<String, Object> getServers(Context context) {
        return db(context).getServer();
    }

    public static boolean updateServers(Context context, String idd, String name, String ip, String pc,
            int port, int status) {
        return db(context).updateServers(idd, name, ip, pc, port, status);
    }

    public static void clearAllTables(Context context) {
        db(context).clearAllTables();
    }

    public static void reSetAccounts(Context context) {
        db(context).reSetAccounts();
    }

    public static void reSetCongfigs(Context context) {
        db(context).reSetConfigs();
    }

    public static void reSetServers(Context context) {
        db(context).reSetServers();
    }

    public static void reSetDetails(Context context) {
        db(context).reSetDetails();
    }

    public static void reSetContacts(Context context) {
        db(context).reSetContacts();
    }

    // ---- files ---------------------------------------------------------------------------

    public static long addOneDetails(Context context, Details details, boolean isSpecial) {
        return db(context).insertSomeDetail(Collections.singletonList(details), isSpecial);
    }

    public static long addListDetails(Context context, List<Details> list, boolean isSpecial) {
        return db(context).insertSomeDetail(list, isSpecial);
    }

    public static boolean updateDetail(Context context, Details details, int mode) {
        return db(context).updateDetail(details, mode);
    }

    /** The folder's rows and everything below it go too. */
    public static boolean delToDetails(Context context, Details details) {
        return db(context).delDetails(details.getPath(), true);
    }

    public static boolean moveDetails(Context context, Details details, String newPath) {
        return db(context).moveDetail(details, newPath);
    }

    public static Details queryFileByPath(Context context, String path) {
        return db(context).queryDetailsByPath(path);
    }

    public static boolean queryFileExist(Context context, String path) {
        return db(context).queryExistByPath(path);
    }

    /** The folder's children; a category filter other than "all" lists that category's files. */
    public static ArrayList<Details> getFileListByParentID(Context context, int parentID, boolean isSpecial,
            int offset, int limit, boolean show, String sort, String filter) {
        if (filter == null || MelridexConst.FILTERS[0].equals(filter)) {
            return db(context).queryDetailsByParentID(parentID, isSpecial, offset, limit, show, sort);
        }
        return db(context).queryAllDetailsByFilter(filter, isSpecial, offset, limit, show, sort);
    }

    public static ArrayList<Details> queryFileListByByName(Context context, String name, boolean isSpecial,
            int offset, int limit, boolean show, String sort) {
        return db(context).queryDetailsByName(name, isSpecial, offset, limit, sort);
    }

    /** The files still waiting in the upload queue. */
    public static ArrayList<Details> queryFileForUpload(Context context) {
        return db(context).queryUploadMulitDetails();
    }

    public static boolean updateDetailThumbnail(Context context, String path) {
        return db(context).updateDetailThumbnail(path);
    }

    /** A local copy moved from local to net: its row takes the new place as thumbnail. */
    public static boolean updateThumbnail(Context context, String local, String net, String pid) {
        return db(context).updateDetailThumbnail(net);
    }

    /** Takes the local thumbnail of a file already downloaded with the same content (hash). */
    public static boolean getThumbnail(Context context, Details details) {
        return details.getHash() != null && db(context).getThumbnailByHash(details);
    }

    /**
     * The media store's facts about a local file: its thumbnail id, place and time taken
     * (createTime, in seconds).
     */
    public static HashMap<String, String> getThumbnail(Context context, String path, String icon) {
        HashMap<String, String> map = new HashMap<String, String>();
        boolean video = "bt_avi".equals(icon);
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA + "=?",
                new String[] {path}, null);
        if (cursor == null) {
            return map;
        }
        try {
            if (cursor.moveToFirst()) {
                map.put("thumbnail", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID)));
                put(map, cursor, "latitude", MediaStore.Images.ImageColumns.LATITUDE);
                put(map, cursor, "longitude", MediaStore.Images.ImageColumns.LONGITUDE);
                put(map, cursor, "createTime", MediaStore.MediaColumns.DATE_ADDED);
            }
        } finally {
            cursor.close();
        }
        return map;
    }

    private static void put(HashMap<String, String> map, Cursor cursor, String key, String column) {
        int index = cursor.getColumnIndex(column);
        if (index >= 0 && !cursor.isNull(index)) {
            map.put(key, cursor.getString(index));
        }
    }

    /**
     * A picked or shared file (content or file Uri): its name, local path, icon kind, size and
     * thumbnail id; null when the Uri names no readable file.
     */
    public static HashMap<String, Object> getThumbnail(Context context, Uri uri) {
        String path = null;
        String thumbnail = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        path = data < 0 ? null : cursor.getString(data);
                        int id = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                        thumbnail = id < 0 ? null : cursor.getString(id);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        File file = new File(path);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("name", file.getName());
        map.put("path", path);
        map.put("icon", Utils.getDetailsIcon(context, file.getName()));
        map.put("size", file.length());
        if (thumbnail == null) {
            thumbnail = String.valueOf(ThumbnailUtil.getImageThumbnailId(context, context.getContentResolver(), path));
        }
        map.put("thumbnail", thumbnail);
        return map;
    }

    // ---- backups -------------------------------------------------------------------------

    public static String getBackUpMeta(Context context, String key) {
        return db(context).getBackupMeta(key);
    }

    public static long updateBackUpMeta(Context context, String key, String value) {
        return db(context).replaceBackUpMeta(key, value);
    }

    public static long updateBackUpMeta(Context context, String key, String[] values) {
        return db(context).replaceBackUpMeta(key, values);
    }

    public static long addBackUpListDetails(Context context, List<Details> list) {
        return db(context).replaceBackUpInfo(list);
    }

    public static long updateBackUpDetails(Context context, Details details) {
        return db(context).replaceBackUpInfo(Collections.singletonList(details));
    }

    /** Whether the local file is already in the backup list (as that kind of upload): 0 when not. */
    public static int queryAutoBackUpExist(Context context, String objectPath, int uploadType) {
        return db(context).queryBackUpExistInfo(objectPath, uploadType);
    }
}

package com.galnovik.android.melridex.common;

/** Fixed values the cloud module shares. */
public class MelridexConst {
    /** True while the module runs inside the portal; the stand-alone splash clears it. */
    public static boolean APP_IntelligencePortal = true;

    public static final int LOGIN_FROM_LOGIN = 1;
    public static final int LOGIN_FROM_SMART = 2;

    /** The screen kinds an operation asks its host for. */
    public static final int ACTIVITY_CLOUD_FILE = 1;
    public static final int ACTIVITY_CLOUD_FILE_DETAIL = 2;
    public static final int ACTIVITY_CLOUD_FILE_MOVE = 3;

    /** Display kind of a 320x480 screen (smaller thumbnails). */
    public static final int HVGA = 1;

    /** The server's feature flags, below its address. */
    public static final String LOCAL_SERVER = "/api.php/1/ping";
    public static final String USER_AGENT = "MelridexAndroidClient";

    public static final Integer SEARCH_FILENAME = 0;
    public static final Integer SEARCH_FULL_CONTENT = 1;

    /** Keys of the backup settings kept in the backup meta table. */
    public static final String AUTO_BACKUP_IMAGE = "auto_backup_image";
    public static final String AUTO_BACKUP_IMAGE_ONLY_WIFY = "auto_backup_image_only_wifi";
    public static final String AUTO_BACKUP_IMAGE_COUNT = "auto_backup_image_count";
    public static final String AUTO_BACKUP_VIDEO = "auto_backup_video";
    public static final String AUTO_BACKUP_VIDEO_ONLY_WIFY = "auto_backup_video_only_wifi";
    public static final String AUTO_BACKUP_VIDEO_COUNT = "auto_backup_video_count";

    /** How a file came into the upload list. */
    public static final int UPLOAD_TYPE_UPLOAD_CUSTOM = 0;
    public static final int UPLOAD_TYPE_AUTO_UPLOAD_IMAGE = 1;
    public static final int UPLOAD_TYPE_AUTO_UPLOAD_VIDEO = 2;

    /** Show status of an upload the user took off the transfer list. */
    public static final int BACKUP_BACKGROUND = 1;

    /**
     * Local conditions of the file categories, by filter: all, images, documents, videos, music,
     * applications, archives, favourites.
     */
    public static final String[] FILTERS = {
            "1 = 1",
            "icon = 'bt_jpg'",
            "icon in ('bt_doc', 'bt_txt', 'bt_pdf', 'bt_ppt', 'bt_xls', 'bt_html')",
            "icon = 'bt_avi'",
            "icon = 'bt_mp3'",
            "icon = 'bt_apk'",
            "icon = 'bt_rar'",
            "remark = 'favorite'"};

    /** Local orderings, by sort key (name, time) and direction (ascending, descending). */
    public static final String[][] SORTS = {
            {"path collate nocase asc", "path collate nocase desc"},
            {"update_time asc", "update_time desc"}};
}

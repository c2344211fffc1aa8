package com.galnovik.android.melridex.task.images;

import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.AutoUploadOperate;

import java.util.ArrayList;

/**
 * The state of the automatic photo and video backup: which kinds are on (and whether only on
 * Wi-Fi), the files still to send and how far the run is.
 */
public class BackupRealtime {
    private static BackupRealtime instance;

    private AutoUploadOperate autoUploadOperate;
    private boolean autoBackupImage;
    private boolean autoBackupImageOnlyWify = true;
    private boolean autoBackupVideo;
    private boolean autoBackupVideoOnlyWify = true;
    /** No run is going on, so a new scan may start. */
    private boolean needBackup = true;
    private boolean autoUploadPause;
    private ArrayList<Details> mBackUpLoadList = new ArrayList<Details>();
    private int imagesCount;
    private int imagesSend;
    private int videosCount;
    private int videosSend;
    /** Bytes of the photos of this run, and how many of them are sent. */
    private long imageSize;
    private long sendSize;
    private long lastSendSize;

    public static synchronized BackupRealtime getInstance() {
        if (instance == null) {
            instance = new BackupRealtime();
        }
        return instance;
    }

    public AutoUploadOperate getAutoUploadOperate() {
        return autoUploadOperate;
    }

    public void setAutoUploadOperate(AutoUploadOperate autoUploadOperate) {
        this.autoUploadOperate = autoUploadOperate;
    }

    public boolean isAutoBackupImage() {
        return autoBackupImage;
    }

    public void setAutoBackupImage(boolean autoBackupImage) {
        this.autoBackupImage = autoBackupImage;
    }

    public boolean isAutoBackupImageOnlyWify() {
        return autoBackupImageOnlyWify;
    }

    public void setAutoBackupImageOnlyWify(boolean autoBackupImageOnlyWify) {
        this.autoBackupImageOnlyWify = autoBackupImageOnlyWify;
    }

    public boolean isAutoBackupVideo() {
        return autoBackupVideo;
    }

    public void setAutoBackupVideo(boolean autoBackupVideo) {
        this.autoBackupVideo = autoBackupVideo;
    }

    public boolean isAutoBackupVideoOnlyWify() {
        return autoBackupVideoOnlyWify;
    }

    public void setAutoBackupVideoOnlyWify(boolean autoBackupVideoOnlyWify) {
        this.autoBackupVideoOnlyWify = autoBackupVideoOnlyWify;
    }

    public boolean isNeedBackup() {
        return needBackup;
    }

    public void setNeedBackup(boolean needBackup) {
        this.needBackup = needBackup;
    }

    public boolean getAutoUploadPause() {
        return autoUploadPause;
    }

    public ArrayList<Details> getmBackUpLoadList() {
        return mBackUpLoadList;
    }

    public void setmBackUpLoadList(ArrayList<Details> mBackUpLoadList) {
        this.mBackUpLoadList = mBackUpLoadList;
    }

    public int getImagesCount() {
        return imagesCount;
    }

    public void setImagesCount(int imagesCount) {
        this.imagesCount = imagesCount;
    }

    public int getImagesSend() {
        return imagesSend;
    }

    public void setImagesSend(int imagesSend) {
        this.imagesSend = imagesSend;
    }

    public int getVideosCount() {
        return videosCount;
    }

    public void setVideosCount(int videosCount) {
        this.videosCount = videosCount;
    }

    public int getVideosSend() {
        return videosSend;
    }

    public void setVideosSend(int videosSend) {
        this.videosSend = videosSend;
    }

    public long getImageSize() {
        return imageSize;
    }

    public void setImageSize(long imageSize) {
        this.imageSize = imageSize;
    }

    public long getSendSize() {
        return sendSize;
    }

    public void setSendSize(long sendSize) {
        this.sendSize = sendSize;
    }

    public long getLastSendSize() {
        return lastSendSize;
    }

    public void setLastSendSize(long lastSendSize) {
        this.lastSendSize = lastSendSize;
    }
}

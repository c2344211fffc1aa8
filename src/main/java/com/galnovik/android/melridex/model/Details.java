package com.galnovik.android.melridex.model;

import com.melridex.client.MelridexAPI;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One file or folder, on the server, in the local database or in a transfer queue. FileType is 0
 * for a file and above 0 for a folder (16 for the special team folders). Status and OldStatus
 * follow the database (1 stored, -1 waiting to upload, -5 being created).
 */
public class Details implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private int parentID;
    private String path;
    private String name;
    private String newPath;
    private String newName;
    private String msg;
    private String hash;
    private String version;
    private String icon;
    private long fileType;
    private long size;
    private long modifyTime;
    private String thumbnail;
    private String objectPath;
    private int status;
    private int oldStatus;
    private int progress;
    private long proValue;
    private long proSpeed;
    private String proDescription;
    private int row;
    private long sort;
    private int uploadType;
    private String latitude;
    private String longitude;
    private String mimeType;
    private String remark;
    private String root;
    private int showStatus;
    private String summary;
    private boolean thumbExists;
    private boolean running;
    private boolean success;
    private boolean click;
    private boolean special;
    private boolean delete;
    private boolean editWps;
    private boolean uI;

    public Details() {
    }

    /**
     * A "retreat" name marks the entry that leads one level up: it shows its path and carries the
     * back_up_level icon.
     */
    public Details(String path, String name) {
        this.path = path;
        if ("retreat".equals(name)) {
            this.name = path;
            this.icon = "back_up_level";
        } else {
            this.name = name;
        }
    }

    public Details(MelridexAPI.Entry entry) {
        setValue(entry);
    }

    /** Takes path, name, hash, version, size, type and times from a server entry. */
    public void setValue(MelridexAPI.Entry entry) {
        if (entry == null) {
            return;
        }
        path = entry.path;
        setNameByPath();
        hash = entry.hash;
        version = entry.rev;
        root = entry.root;
        mimeType = entry.mimeType;
        size = entry.bytes;
        fileType = entry.isDir ? 1 : 0;
        icon = entry.isDir ? "bt_folder" : entry.icon;
        thumbExists = entry.thumbExists;
        delete = entry.isDeleted;
        summary = entry.summary;
        if (entry.modified != null) {
            try {
                modifyTime = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US)
                        .parse(entry.modified).getTime();
            } catch (ParseException e) {
                modifyTime = 0;
            }
        }
    }

    /** The name is the last part of the path. */
    public void setNameByPath() {
        name = lastPart(path);
    }

    /** The name is the last part of the local file path (the object path). */
    public void setNameByUrl() {
        name = lastPart(objectPath);
    }

    private static String lastPart(String p) {
        if (p == null) {
            return null;
        }
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        int i = p.lastIndexOf('/');
        return i < 0 || p.length() == 1 ? p : p.substring(i + 1);
    }

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public int getParentID() {
        return parentID;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNewPath() {
        return newPath;
    }

    public void setNewPath(String newPath) {
        this.newPath = newPath;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getFileType() {
        return fileType;
    }

    public void setFileType(long fileType) {
        this.fileType = fileType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getObjectPath() {
        return objectPath;
    }

    public void setObjectPath(String objectPath) {
        this.objectPath = objectPath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOldStatus() {
        return oldStatus;
    }

    public void setOldStatus(int oldStatus) {
        this.oldStatus = oldStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getProValue() {
        return proValue;
    }

    public void setProValue(long proValue) {
        this.proValue = proValue;
    }

    public long getProSpeed() {
        return proSpeed;
    }

    public void setProSpeed(long proSpeed) {
        this.proSpeed = proSpeed;
    }

    public String getProDescription() {
        return proDescription;
    }

    public void setProDescription(String proDescription) {
        this.proDescription = proDescription;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isThumbExists() {
        return thumbExists;
    }

    public void setThumbExists(boolean thumbExists) {
        this.thumbExists = thumbExists;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean hasSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isEditWps() {
        return editWps;
    }

    public void setEditWps(boolean editWps) {
        this.editWps = editWps;
    }

    public boolean isUI() {
        return uI;
    }

    public void setUI(boolean uI) {
        this.uI = uI;
    }

    @Override
    public String toString() {
        return "Details[id=" + id + ", parent=" + parentID + ", path=" + path + ", status=" + status + "]";
    }
}

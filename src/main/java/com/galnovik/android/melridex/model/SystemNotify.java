package com.galnovik.android.melridex.model;

/** Flags the transfers and the notification area exchange. */
public class SystemNotify {
    /** A transfer is running that the progress notification follows. */
    private volatile boolean notifyDownload;
    /** The system notification shows the module's transfer state. */
    private volatile boolean notifySystem;
    /** Transfers wait while this is set (for example while the user decides on a prompt). */
    private volatile boolean notifyThreadWait;
    /** The user asked the running transfer to stop. */
    private volatile boolean notifyUploadStop;

    public boolean isNotifyDownload() {
        return notifyDownload;
    }

    public void setNotifyDownload(boolean notifyDownload) {
        this.notifyDownload = notifyDownload;
    }

    public boolean isNotifySystem() {
        return notifySystem;
    }

    public void setNotifySystem(boolean notifySystem) {
        this.notifySystem = notifySystem;
    }

    public boolean isNotifyThreadWait() {
        return notifyThreadWait;
    }

    public void setNotifyThreadWait(boolean notifyThreadWait) {
        this.notifyThreadWait = notifyThreadWait;
    }

    public boolean isNotifyUploadStop() {
        return notifyUploadStop;
    }

    public void setNotifyUploadStop(boolean notifyUploadStop) {
        this.notifyUploadStop = notifyUploadStop;
    }
}

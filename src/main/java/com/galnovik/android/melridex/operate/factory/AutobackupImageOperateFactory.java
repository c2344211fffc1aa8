package com.galnovik.android.melridex.operate.factory;

import android.content.Context;
import com.galnovik.android.melridex.operate.autobackImage.BackupImageShowOperate;
import com.galnovik.android.melridex.operate.autobackImage.CountOperate;

/**
 * The operates of the photo and video backup screens. The operates are built on first use for the screen given to setParams; destory() drops
 * them with the factory, so the next screen gets fresh ones.
 */
public class AutobackupImageOperateFactory {
    private static AutobackupImageOperateFactory instance;

    protected Context cxt;
    private CountOperate backupImageCountOperate;
    private BackupImageShowOperate backupImageShowOperate;

    public static AutobackupImageOperateFactory getInstance() {
        if (instance == null) {
            instance = new AutobackupImageOperateFactory();
        }
        return instance;
    }

    public void setParams(Context cxt) {
        this.cxt = cxt;
    }

    public CountOperate getBackupImageCountOperate() {
        if (backupImageCountOperate == null) {
            backupImageCountOperate = new CountOperate(cxt);
        }
        return backupImageCountOperate;
    }

    public BackupImageShowOperate getBackupImageShowOperate() {
        if (backupImageShowOperate == null) {
            backupImageShowOperate = new BackupImageShowOperate(cxt);
        }
        return backupImageShowOperate;
    }

    public void destory() {
        backupImageCountOperate = null;
        backupImageShowOperate = null;
        instance = null;
    }
}

package com.galnovik.android.melridex.operate.factory;

import android.content.Context;
import com.galnovik.android.melridex.operate.setting.ClearCacheOperate;
import com.galnovik.android.melridex.operate.setting.UpgradeOperate;

/**
 * The operates of the settings screen. The operates are built on first use for the screen given to setParams; destory() drops
 * them with the factory, so the next screen gets fresh ones.
 */
public class SettingOperateFactory {
    private static SettingOperateFactory instance;

    protected Context cxt;
    private ClearCacheOperate clearCacheOperate;
    private UpgradeOperate upgradeOperate;

    public static SettingOperateFactory getInstance() {
        if (instance == null) {
            instance = new SettingOperateFactory();
        }
        return instance;
    }

    public void setParams(Context cxt) {
        this.cxt = cxt;
    }

    public ClearCacheOperate getClearCacheOperate() {
        if (clearCacheOperate == null) {
            clearCacheOperate = new ClearCacheOperate(cxt);
        }
        return clearCacheOperate;
    }

    public UpgradeOperate getUpgradeOperate() {
        if (upgradeOperate == null) {
            upgradeOperate = new UpgradeOperate(cxt);
        }
        return upgradeOperate;
    }

    public void destory() {
        clearCacheOperate = null;
        upgradeOperate = null;
        instance = null;
    }
}

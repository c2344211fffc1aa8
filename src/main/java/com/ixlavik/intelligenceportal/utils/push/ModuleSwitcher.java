/*
 * Turns module keys into navigation: toggleModulePush looks a module up by key and asks
 * ModuleNavigator for its verification flow, isModuleKey tells whether a key names a built-in page
 * or a module SyncManager currently knows, and applyPushSwitch opens a module by key, sending any
 * failure to CrashLogger. All three are static, and the lazily created instance has no fields of
 * its own for them to use.
 */
package com.ixlavik.intelligenceportal.utils.push;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleEntity;
import com.ixlavik.intelligenceportal.utils.CrashLogger;
import com.ixlavik.intelligenceportal.utils.ModuleNavigator;
import com.ixlavik.intelligenceportal.utils.event.SyncManager;

import java.util.Map;

public final class ModuleSwitcher {
    private static ModuleSwitcher instance;

    public static ModuleSwitcher getInstance() {
        if (instance == null)
            instance = new ModuleSwitcher();
        return instance;
    }

    /**
     * Does nothing for an unknown key; otherwise passes true to requestVerify exactly when the
     * module's ISVERIFICATION value is "0", along with the module's own key and paramInt.
     */
    public static void toggleModulePush(BaseActivity paramBaseActivity,
                                        String paramString, int paramInt) {
        CityModuleEntity localCityModuleEntity;
        localCityModuleEntity = IpApplication.getInstance().getModule(paramString);
        if (localCityModuleEntity != null) {
            ModuleNavigator localModuleNavigator = ModuleNavigator.create(paramBaseActivity);
            boolean bool = "0".equals(localCityModuleEntity.getISVERIFICATION());
            localModuleNavigator.requestVerify(paramBaseActivity, bool, localCityModuleEntity.getKEY(), paramInt);
        }
    }

    public static boolean isModuleKey(String paramString) {
        try {
            // built-in keys always count as modules
            if ((!"login".equals(paramString))
                    && (!"logout".equals(paramString))
                    && (!"regist".equals(paramString))
                    && (!"setting".equals(paramString))
                    && (!"wosmrl".equals(paramString))
                    && (!"myfamily".equals(paramString))
                    && (!"citychannel".equals(paramString))
                    && (!"cstq".equals(paramString))
                    && (!"gjshao".equals(paramString))) {
                // Any other key counts only if the module map from SyncManager contains it, so an
                // empty map rejects it.
                SyncManager localSyncManager = SyncManager.getInstance();
                Map localMap = localSyncManager.getModuleState().getModuleMap();
                return localMap.containsKey(paramString);
            }
            return true;
        } catch (Exception localException) {
            return false;
        }
    }

    public static void applyPushSwitch(BaseActivity paramBaseActivity,
                                       String paramString) {
        try {
            ModuleNavigator localModuleNavigator = ModuleNavigator.create(paramBaseActivity);
            localModuleNavigator.openModule(paramString, null, null, null);
            return;
        } catch (Exception localException) {
            CrashLogger.handleCrash(localException, paramBaseActivity,
                    "push service switch function error");
        }
    }
}

/*
 * Supplies the fixed list of real-name certification methods. getInstance lazily creates a shared
 * instance, but getCertificationTypes is static and needs no instance.
 */
package com.ixlavik.intelligenceportal.utils.registertext;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证列表中的实名信息类型
 */
public final class CertificationTypes {

    public static CertificationTypes instance = null;

    /** 单例获取唯一实例 */
    public static CertificationTypes getInstance() {
        if (null == instance) {
            instance = new CertificationTypes();
        }
        return instance;
    }

    /**
     * 获取实名认证方式
     */
    public static List<String> getCertificationTypes() {
        // A new list is built on every call, so a caller changing it does not affect other
        // callers. The order of the six entries is the display order.
        List<String> certificationTypes = new ArrayList<String>();

        certificationTypes.add("社保帐号认证");
        certificationTypes.add("公积金帐号认证");
        certificationTypes.add("个税信息注册");
        certificationTypes.add("户口簿信息注册");
        certificationTypes.add("车辆信息注册");
        certificationTypes.add("手机信息注册");

        return certificationTypes;
    }

}

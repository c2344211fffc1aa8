/*
 * Holds the insurance type codes as int constants and maps the same codes, written as decimal
 * strings, to display names. The activities look up their screen title in that map by the
 * socialType string from the intent. The constants and the map keys must be kept in step by hand.
 */
package com.ixlavik.intelligenceportal.activity.my.social;

import java.util.HashMap;
import java.util.Map;

/** 保险类型，1：企业养老保险 4:工伤保险 5:生育保险 6:城镇职工医疗保险 7:失业保险 8：城乡居民养老保险 9:城镇居民医疗保险 10:大学生医疗保险
 11:建筑业农民工大病统筹保险 12:被征地农民养老保险 */
public class SocialItemCode {
	/** 企业养老保险*/
	public static final int QYYLBX = 1;
	/** 工伤保险*/
	public static final int GSBX = 4;
	/** 生育保险*/
	public static final int SHENGYUBX = 5;
	/** 城镇职工医疗保险*/
	public static final int ZGYIBX = 6;
	/** 失业保险*/
	public static final int SHIYEBX = 7;
	/** 城乡居民养老保险*/
	public static final int YLBY = 8;
	/** 城镇居民医疗保险*/
	public static final int JMBX = 9;
	/** 大学生医疗保险*/
	public static final int DXSBX = 10;
	/** 建筑业农民工大病统筹保险*/
	public static final int JZYNMG = 11;
	/** 被征地农民养老保险*/
	public static final int BZDYL = 12;



    /**
     * Builds a new HashMap on every call, so callers may change the result without affecting later
     * calls. Looking up a code such as "2" that is not among the ten keys returns null.
     */
    public static Map<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("1", "企业养老保险");
        map.put("4", "工伤保险");
        map.put("5", "生育保险");
        map.put("6", "城镇职工医疗保险");
        map.put("7", "失业保险");
        map.put("8", "城乡居民养老保险");
        map.put("9", "城镇居民医疗保险");
        map.put("10", "大学生医疗保险");
        map.put("11", "建筑业农民工大病统筹保险");
        map.put("12", "被征地农民养老保险");
        return map;
    }

}

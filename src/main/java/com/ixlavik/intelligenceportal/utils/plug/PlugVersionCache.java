/*
 * Process-wide holder of PlugVersion objects keyed by string, kept in one static HashMap that any
 * code can read or replace.
 */
package com.ixlavik.intelligenceportal.utils.plug;

import com.ixlavik.intelligenceportal.model.city.plug.PlugVersion;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 缓存插件版本信息
 * 
 */
public final class PlugVersionCache
{
    public static Map<String, PlugVersion> versions = new HashMap<String, PlugVersion>();

}

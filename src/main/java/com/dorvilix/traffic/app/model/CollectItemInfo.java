package com.dorvilix.traffic.app.model;

/**
 * 收藏的一项。
 */
public class CollectItemInfo {
}

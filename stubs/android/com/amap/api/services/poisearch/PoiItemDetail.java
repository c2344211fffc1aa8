/* Stand-in for AMap search SDK's PoiItemDetail (the 2.x detail result): a type the listener names. */
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
